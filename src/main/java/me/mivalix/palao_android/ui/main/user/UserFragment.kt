/*
 * Shows a user's profile screen for the target user id passed in the fragment arguments, and
 * compares that id with the signed-in id stored in default shared preferences. onCreateView
 * inflates the binding and starts separate RxJava requests that run on the io scheduler and
 * deliver on the main thread: profile info goes into the binding, communities fill a three-column
 * grid, and the followed and follower lists are zipped to fill the counts and the follow button.
 * onChangeButtonView draws the follow button for one state and calls itself again after a follow
 * change succeeds. The host context must implement the nested listener interface, which receives
 * the click callbacks.
 */
package me.mivalix.palao_android.ui.main.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.request.PostUsersFollow
import me.mivalix.palao_android.data.response.GetCommunities
import me.mivalix.palao_android.data.response.GetUserInfo
import me.mivalix.palao_android.data.response.GetUsers
import me.mivalix.palao_android.databinding.FragmentUserBinding
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class UserFragment : Fragment() {

    /**
     * Taken from the host context in onAttach and cleared in onDetach; every callback uses a safe
     * call, so clicks after detach do nothing.
     */
    private var listener: OnListFragmentInteractionListener? = null
    /**
     * Assigned in onCreate only when arguments exist; a bundle without the key yields "NullUser".
     */
    private lateinit var targetUserId: String
    /**
     * Assigned at the start of onCreateView, before loadUser writes into it.
     */
    private lateinit var mBinding: FragmentUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            targetUserId = it.getString(ARG_FOR_MY_USER_ID, "NullUser")
        }
    }

    /**
     * Fetches the target user's info and sets it as the binding's user; the completion handler
     * does nothing, so calling this again simply rebinds fresh data.
     */
    fun loadUser(){
        val palaoApiService = PalaoApiService.createService()

        // ユーザー取得リクエスト
        val singleGetUserInfo: Observable<GetUserInfo> = palaoApiService.getUserInfo(targetUserId)
        singleGetUserInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The user is bound on the main thread. Errors leave the binding as it
                            // was and show a toast.
                            mBinding.user = it.user
                        }, {
                            CustomToast.toastShow("通信に失敗しました")
                        }, {
                }
                )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mBinding = FragmentUserBinding.inflate(inflater, container, false)
        val mRootView = mBinding.root
        // The application context, not the activity, supplies colours, drawables, preferences and
        // analytics here and in onChangeButtonView.
        val context = ApplicationController.applicationContext()

        // メニューを作る
        setHasOptionsMenu(true)

        // Configures the host activity's toolbar through SettingMainActivityLayout; this is
        // skipped when the fragment has no activity.
        activity?.let{
            SettingMainActivityLayout(
                    it,
                    true, true, false,
                    ContextCompat.getColor(context, R.color.colorTransparent), 0,
                    View.GONE, "",
                    ContextCompat.getColor(context, R.color.palaoTextBlack), View.GONE, View.GONE, "",
                    R.drawable.selector_toolbar_save_button_no, 0, View.GONE)
                    .Switch()
        }

        // get user data
        loadUser()

        val palaoApiService = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The signed-in id, or the default constant when nothing is stored; comparing it with
        // targetUserId picks the own-profile or other-profile layout.
        val myUserId = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        // コミュニティ
        val singleGetCommunities: Observable<GetCommunities> = palaoApiService.getUsersCommunities(myUserId,targetUserId)
        // Set the adapter
        val registrationCommunityRecyclerView: RecyclerView = mRootView.findViewById(R.id.userRegistrationCommunityRecyclerView)
        // Set the deco
        registrationCommunityRecyclerView.addItemDecoration(GridUserCommunitiesDecoration(context))
        // Three cells per row.
        registrationCommunityRecyclerView.layoutManager = GridLayoutManager(context, 3) // 第二引数でgridの並び数が変わる

        singleGetCommunities
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The adapter is set only on success, so a failed request leaves the
                            // grid empty without a message.
                            registrationCommunityRecyclerView.adapter = UserRegistrationCommunityRecyclerViewAdapter(it.communities, listener)

                        }, {
                    // 何もしない
                }, {
                }
                )

        // フォロー・フォロワー
        val singleGetFollowed: Observable<GetUsers> = palaoApiService.getUsersFollowed(myUserId,targetUserId, 0, Constants.MAX_LIMIT)
        // Both lists are requested from offset 0 up to Constants.MAX_LIMIT. zip emits only once
        // both responses arrive, as a pair; if either request fails, the error handler runs and no
        // count is set.
        val singleGetFollower: Observable<GetUsers> = palaoApiService.getUsersFollower(myUserId,targetUserId, 0, Constants.MAX_LIMIT)
        // 取得ここまで
        Observable.zip(
                singleGetFollowed.subscribeOn(Schedulers.io()),
                singleGetFollower.subscribeOn(Schedulers.io()),
                BiFunction<GetUsers, GetUsers, Pair<GetUsers, GetUsers>> { response1, response2 -> Pair(response1, response2) }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { (followed, followers) ->
                            // データ同時取得後
                            mRootView.findViewById<TextView>(R.id.userFollowedCount).text = followed.users.size.toString()
                            // Counts are the sizes of the returned lists, so they are capped by
                            // the limit above; 12 returned followers show "12".
                            mRootView.findViewById<TextView>(R.id.userFollowersCount).text = followers.users.size.toString()
                            // リスナーセット
                            mRootView.findViewById<TextView>(R.id.userFollowedCount).setOnClickListener { listener?.onClickUserFollow(true,targetUserId)}
                            // The count and its label open the same list: true for the followed
                            // list, false for the followers list.
                            mRootView.findViewById<TextView>(R.id.userFollowedText).setOnClickListener { listener?.onClickUserFollow(true,targetUserId)}
                            mRootView.findViewById<TextView>(R.id.userFollowersCount).setOnClickListener { listener?.onClickUserFollow(false,targetUserId)}
                            mRootView.findViewById<TextView>(R.id.userFollowersText).setOnClickListener { listener?.onClickUserFollow(false,targetUserId)}
                            // follow状態ならフォローボタンのviewを変える
                            if (targetUserId != myUserId) {
                                // The follow state comes from scanning the target's followers for
                                // the signed-in id; followers [a, me] gives true and a grey
                                // "following" button, while [a, b] gives false and a purple
                                // button.
                                var isFollow = false
                                for (user in followers.users) {
                                    if (user.id == myUserId) {
                                        isFollow = true
                                    }
                                }
                                // Runs only for another user's profile, matching the button
                                // visibility set below.
                                onChangeButtonView(mRootView, isFollow, targetUserId)
                            }

                        }, {
                    CustomToast.toastShow("フォロー情報の読み込みに失敗しました。")
                }, {
                }
                )

        // フォローボタン（自分自身ではない）の表示制御
        if (targetUserId != myUserId) {
            // 編集ボタン非表示
            mRootView.findViewById<Button>(R.id.userEditProfileButton).visibility = View.GONE
            // フォローボタン表示
            mRootView.findViewById<Button>(R.id.userFollowButton).visibility = View.VISIBLE

        // 自分自身のときの表示制御（編集ボタンを表示、フォローボタンを非表示）
        } else {
            // 編集ボタン
            mRootView.findViewById<Button>(R.id.userEditProfileButton).visibility = View.VISIBLE
            // フォローボタン
            mRootView.findViewById<Button>(R.id.userFollowButton).visibility = View.GONE
            // カバーイメージを押すと変更できる
            mRootView.findViewById<ImageView>(R.id.userCover).setOnClickListener{
                // On the own profile, tapping the cover image asks the host to start a cover
                // change.
                listener?.onClickRequestCoverChange()
            }
        }
        // Obtain the Firebase Analytics instance.
        val analytics = FirebaseAnalytics.getInstance(context)

        val bundle = Bundle()
        bundle.putString("user_id", myUserId)
        // Logs a display_view event whose user_id is the signed-in id, not the target id.
        analytics.logEvent("display_view", bundle)

        return mRootView
    }

    /**
     * Sets the button's text, colour and background for isFollow and installs a click handler that
     * posts the opposite state. When the response status is true, the method calls itself with the
     * flipped flag, so the label and the handler match the last confirmed state. A false status or
     * a failure leaves the button as it was.
     */
    fun onChangeButtonView(view:View,isFollow:Boolean, targetUserId:String) {
        val context = ApplicationController.applicationContext()
        if (isFollow) {
            // フォロー中
            view.findViewById<Button>(R.id.userFollowButton).text = "フォロー中"
            view.findViewById<Button>(R.id.userFollowButton).setTextColor(ContextCompat.getColor(context, R.color.palaoTextWhite))
            view.findViewById<Button>(R.id.userFollowButton).background = ContextCompat.getDrawable(context, R.drawable.selector_round_corner_gray)

            view.findViewById<Button>(R.id.userFollowButton).setOnClickListener {
                val palaoApiService = PalaoApiService.createService()
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                // The signed-in id is read again from preferences at click time rather than
                // captured earlier.
                val myUserId = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

                // From the following state the request is posted with false; the not-following
                // branch posts true.
                val singleFollowReq = palaoApiService.postUsersFollow(PostUsersFollow(myUserId, targetUserId, false))
                singleFollowReq.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Only a true status switches the button to the not-following state.
                            if (it.status) {
                                onChangeButtonView(view, false, targetUserId)
                            }
                        }, {
                            CustomToast.toastShow("通信に失敗しました")
                        }, {
                        })
            }
        } else {
            // 未フォロー
            view.findViewById<Button>(R.id.userFollowButton).text = "フォローする"
            view.findViewById<Button>(R.id.userFollowButton).setTextColor(ContextCompat.getColor(context, R.color.palaoTextWhite))
            view.findViewById<Button>(R.id.userFollowButton).background = ContextCompat.getDrawable(context, R.drawable.selector_round_corner_purple)

            view.findViewById<Button>(R.id.userFollowButton).setOnClickListener {
                val palaoApiService = PalaoApiService.createService()
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val myUserId = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

                // Mirrors the branch above: posts true and, on a true status, switches to the
                // following state.
                val singleFollowReq = palaoApiService.postUsersFollow(PostUsersFollow(myUserId, targetUserId, true))
                singleFollowReq.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.status) {
                                onChangeButtonView(view, true, targetUserId)
                            }
                        }, {
                            CustomToast.toastShow("通信に失敗しました")
                        }, {
                        })
            }
        }
    }

    /**
     * Reads targetUserId, which onCreate has already set by the time the menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // 自分自身の場合ユーザーメニューを表示
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val myUserId = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // The user menu is inflated only when the profile shown is the signed-in user's own.
        if (targetUserId == myUserId) {
            inflater.inflate(R.menu.user_menu, menu)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface throws, so listener is never a
        // foreign type.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity; the same listener is also handed to the community grid
     * adapter.
     */
    interface OnListFragmentInteractionListener {
        fun onListUserFragmentInteraction(community: Community?)
        fun onClickUserFollow(isFollowed:Boolean, targetUserId:String)
        fun onClickRequestCoverChange()
    }

    companion object {

        /**
         * Key under which newInstance stores the target id and onCreate reads it back.
         */
        private const val ARG_FOR_MY_USER_ID = "KEY_FOR_MY_USER_ID"

        @JvmStatic
        fun newInstance(targetUserId:String) =
                UserFragment().apply {
                    // Putting the id in arguments rather than a field keeps it available in
                    // onCreate when the fragment is recreated.
                    arguments = Bundle().apply {
                        putString(ARG_FOR_MY_USER_ID, targetUserId)

                    }
                }
    }
}
