/*
 * Shows the followers of the user given to newInstance, marking those the signed-in user follows
 * and the signed-in user themself. onCreate reads the target id from the arguments; onCreateView
 * fetches the followers and the signed-in user's followed list together, joins them on the main
 * thread and then installs UserFollowedRecyclerViewAdapter. Row taps reach the host activity
 * through OnListFragmentInteractionListener, held between onAttach and onDetach.
 */
package me.mivalix.palao_android.ui.main.userFollow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.response.GetUsers
import me.mivalix.palao_android.service.PalaoApiService

private const val KEY_FOR_TARGET_USER_ID = "KEY_FOR_TARGET_USER_ID"
private const val KEY_FOR_MY_USER_ID = "KEY_FOR_MY_USER_ID"

/**
 * ユーザーのフォロワー画面を表示するFragment
 *
 * @property mTargetUserId フォロワーリストを開くユーザーのID
 * @property listener フォロワーのクリック時に反応するリスナ
 */
class UserFollowerFragment : Fragment() {
    private lateinit var mTargetUserId: String
    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance supplies these arguments; without them mTargetUserId stays unset and reading
        // it in onCreateView throws.
        arguments?.let {
            mTargetUserId = it.getString(KEY_FOR_TARGET_USER_ID, "NullUser")
        }
    }

    /**
     * フォロワーの一覧を取得し設定
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_user_follower, container, false)
        val context = ApplicationController.applicationContext()

        val palaoApi = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // "NullUser" is used when no id is stored.
        val myUserId = prefs.getString(KEY_FOR_MY_USER_ID, "NullUser")!!
        // The target user's followers, and the users I follow to mark them.
        val getUsersFollower = palaoApi.getUsersFollower(myUserId, mTargetUserId, 0, Constants.MAX_LIMIT)
        // Both requests ask for offset 0 and up to Constants.MAX_LIMIT users, so the marks cover
        // only that first page of each list.
        val getMyUserFollowed = palaoApi.getUsersFollowed(myUserId, myUserId, 0, Constants.MAX_LIMIT)
        // zip waits for both responses, each fetched on the io scheduler, and emits them as one
        // pair; if either fails, the empty error callback leaves the list without an adapter.
        Observable.zip(getUsersFollower.subscribeOn(Schedulers.io()), getMyUserFollowed.subscribeOn(Schedulers.io()), BiFunction<GetUsers, GetUsers, Pair<GetUsers, GetUsers>> { t1, t2 -> Pair(t1, t2) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val itemList = it.first.users
                    val followList = it.second.users
                    // Each follower is compared with every followed user. E.g. followers [A, B,
                    // me] and followed [B] give B is_follow = true and me is_self = true, with A
                    // unchanged.
                    itemList.forEach { itemUser ->
                        followList.forEach { followUser ->
                            if (itemUser.id == followUser.id) {
                                itemUser.is_follow = true
                            }
                        }
                        if (itemUser.id == myUserId) {
                            itemUser.is_self = true
                        }
                    }
                    with(rootView.findViewById<RecyclerView>(R.id.userFollowerRecyclerView)) {
                        layoutManager = LinearLayoutManager(context)
                        // The listener's type picks the follower constructor, so rows use
                        // follower_user and the followerUser variable.
                        adapter = UserFollowedRecyclerViewAdapter(itemList, listener)
                    }
                }, {
                }, {

                })
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; any other host makes attaching throw.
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


    companion object {
        @JvmStatic
        fun newInstance(targetUserId: String) =
                UserFollowerFragment().apply {
                    // Arguments survive recreation of the fragment, unlike constructor parameters.
                    arguments = Bundle().apply {
                        putString(KEY_FOR_TARGET_USER_ID, targetUserId)
                    }
                }
    }

    interface OnListFragmentInteractionListener {
        fun onClickFollowerUser(user: User?)
    }
}
