/*
 * Shows, in a two-column grid, the topics a given user has commented on. newInstance stores the
 * target user id in the arguments, and onCreate reads it back. onCreateView asks the service for
 * those topics using the local user id from default shared preferences, then fills the grid or
 * reveals the empty placeholder. The host must implement OnListFragmentInteractionListener, and
 * its listener is passed to the adapter so topic taps reach the host.
 */
package me.mivalix.palao_android.ui.main.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.service.PalaoApiService

class UserCommentedTopicsFragment : Fragment() {

    /**
     * This is set only in onCreate when arguments exist. Without arguments, reading it in
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var targetUserId: String
    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The literal key must match the one newInstance writes. "NullUser" is used when the
            // key is absent.
            targetUserId = it.getString("KEY_FOR_MY_USER_ID", "NullUser")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_user_commented_topics, container, false)
        val palaoService = PalaoApiService.createService()
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val myUserId = sharedPrefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)
        val getTopics = palaoService.getUserTopicsCommented(myUserId!!, targetUserId, 0,Constants.MAX_LIMIT)


        val userCommentedTopicsRecyclerView: RecyclerView = rootView.findViewById(R.id.userCommentedTopicsRecyclerView)
        // The decoration is added on each view creation, but each inflate yields a new
        // RecyclerView, so decorations do not accumulate.
        userCommentedTopicsRecyclerView.addItemDecoration(
            GridUserTopicsDecoration( userCommentedTopicsRecyclerView.context!!, R.dimen.topic_margin))

        // The request runs on the IO scheduler, and its result or error is delivered on the main
        // thread, where the views are touched. On error only a toast appears, and the grid keeps
        // no layout manager or adapter.
        getTopics.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { response ->
                userCommentedTopicsRecyclerView.layoutManager = GridLayoutManager(userCommentedTopicsRecyclerView.context, 2)
                // An empty list leaves the adapter unset and only shows the placeholder.
                if (response.topics.isNotEmpty()){
                    rootView.findViewById<LinearLayout>(R.id.noUserCommentedTopics).visibility = View.GONE
                    // listener was assigned in onAttach, which runs before onCreateView, so the
                    // adapter receives the host.
                    userCommentedTopicsRecyclerView.adapter = UserCommentedTopicsRecyclerViewAdapter(response.topics, listener)
                } else {
                    rootView.findViewById<LinearLayout>(R.id.noUserCommentedTopics).visibility = View.VISIBLE
                }
            }, { throwable ->
                CustomToast.toastShow("通信に失敗しました")
            }, {
            })


        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface fails at attach time rather than on the first tap.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement onListUserCommentedTopicsFragmentInteraction")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnListFragmentInteractionListener {
        fun onListUserCommentedTopicsFragmentInteraction(topic: Topic?)
    }

    /**
     * Writes the target user id under the same key that onCreate reads.
     */
    companion object {
        @JvmStatic
        fun newInstance(targetUserId: String) =
            UserCommentedTopicsFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_FOR_MY_USER_ID", targetUserId)
                }
            }
    }
}
