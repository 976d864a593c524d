/*
 * Lists the users a target user follows, with flags relative to the stored myUserId. onCreateView
 * fetches two lists together: the target's followed users and myUserId's own followed users. It
 * then flags each entry that myUserId also follows, and the entry equal to myUserId, before giving
 * the list to the adapter. The host context must implement OnListFragmentInteractionListener.
 * onAttach stores it, onDetach clears it, and the adapter receives whatever listener is held when
 * the response arrives.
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
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.response.GetUsers
import me.mivalix.palao_android.service.PalaoApiService

private const val KEY_FOR_TARGET_USER_ID = "KEY_FOR_TARGET_USER_ID"
private const val KEY_FOR_MY_USER_ID = "KEY_FOR_MY_USER_ID"

/**
 * ユーザーのフォロー画面を表示するFragment
 *
 * @property mTargetUserId フォロー中リストを開くユーザーのID
 * @property listener フォロー中ユーザーのクリック時に反応するリスナ
 */
class UserFollowedFragment : Fragment() {
    private lateinit var mTargetUserId: String
    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to NullUser. With no arguments at all, mTargetUserId stays
            // uninitialized, and reading it in onCreateView throws.
            mTargetUserId = it.getString(KEY_FOR_TARGET_USER_ID, "NullUser")
        }
    }

    /**
     * フォロー中ユーザーの一覧を取得し設定
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_user_followed, container, false)
        val context = ApplicationController.applicationContext()

        val palaoApi = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // myUserId comes from the default shared preferences. The non-null default NullUser is
        // returned when the key was never saved.
        val myUserId = prefs.getString(KEY_FOR_MY_USER_ID, "NullUser")!!
        val getUsersFollowed = palaoApi.getUsersFollowed(myUserId, mTargetUserId, 0, Constants.MAX_LIMIT)
        // This second request, for myUserId's own followed list, gives the set used below to
        // decide is_follow.
        val getMyUserFollowed = palaoApi.getUsersFollowed(myUserId, myUserId, 0, Constants.MAX_LIMIT)
        // Both requests run on io threads. zip emits one pair once both finish. If either fails,
        // the error handler says so in a toast and no adapter is set.
        Observable.zip(getUsersFollowed.subscribeOn(Schedulers.io()), getMyUserFollowed.subscribeOn(Schedulers.io()), BiFunction<GetUsers, GetUsers, Pair<GetUsers, GetUsers>> { t1, t2 -> Pair(t1, t2) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val itemList = it.first.users
                    val followList = it.second.users
                    // index tracks the forEach position, so itemList[index] is the same User as
                    // itemUser.
                    var index = 0
                    // Example: the target follows a, b and c, and myUserId is c, who follows b.
                    // Then b gets is_follow true and c gets is_self true. Each item is compared
                    // with the whole followList, so the cost grows with the product of the two
                    // list sizes.
                    itemList.forEach { itemUser ->
                        followList.forEach { followUser ->
                            if (itemUser.id == followUser.id) {
                                itemList[index].is_follow = true
                            }
                        }
                        if (itemUser.id == myUserId) {

                            itemList[index].is_self = true
                        }
                        index++
                    }
                    with(rootView.findViewById<RecyclerView>(R.id.userFollowedRecyclerView)) {
                        // The layout manager and adapter are set only after the data arrives, on
                        // the main thread.
                        layoutManager = LinearLayoutManager(context)
                        adapter = UserFollowedRecyclerViewAdapter(itemList, listener)
                    }
                }, {
                    CustomToast.toastShow("通信に失敗しました")
                }, {

                })
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement the interface fails at once with a
        // RuntimeException.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the Fragment no longer references the context it was detached from.
        listener = null
    }


    companion object {
        @JvmStatic
        fun newInstance(targetUserId: String) =
                UserFollowedFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_FOR_TARGET_USER_ID, targetUserId)
                    }
                }
    }

    interface OnListFragmentInteractionListener {
        fun onClickFollowedUser(user: User?)
    }
}
