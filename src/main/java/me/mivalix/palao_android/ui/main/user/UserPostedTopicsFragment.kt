/*
 * Shows, in a two-column grid, the topics a given user has posted. The target user id travels from
 * newInstance through the arguments into onCreate. onCreateView then requests that user's posted
 * topics with the local user id from default shared preferences, and on response fills the grid or
 * shows the empty placeholder. Taps go through the adapter to the host, which onAttach requires to
 * implement OnListFragmentInteractionListener.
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

class UserPostedTopicsFragment : Fragment() {

    /**
     * This is assigned only when arguments are present. Creating the fragment without newInstance
     * leaves it unset, and onCreateView then throws.
     */
    private lateinit var targetUserId: String
    private var listener: OnListFragmentInteractionListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key literal pairs with newInstance. A missing key yields "NullUser".
            targetUserId = it.getString("KEY_FOR_MY_USER_ID", "NullUser")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_user_posted_topics, container, false)
        val palaoService = PalaoApiService.createService()
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val myUserId = sharedPrefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)
        val getTopics = palaoService.getUserTopicsPosted(myUserId!!, targetUserId, 0,Constants.MAX_LIMIT)


        val userPostedTopicsRecyclerView: RecyclerView = rootView.findViewById(R.id.userPostedTopicsRecyclerView)
        // Each view creation inflates a fresh RecyclerView, so this one decoration is never
        // stacked.
        userPostedTopicsRecyclerView.addItemDecoration(
            GridUserTopicsDecoration( userPostedTopicsRecyclerView.context!!, R.dimen.topic_margin))

        // The network call runs on the IO scheduler, and the callbacks run on the main thread so
        // they can update views. A failure only shows a toast and leaves the grid empty without a
        // layout manager.
        getTopics.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { response ->
                userPostedTopicsRecyclerView.layoutManager = GridLayoutManager(userPostedTopicsRecyclerView.context, 2)
                // For an empty result, no adapter is set and the placeholder becomes visible.
                if (response.topics.isNotEmpty()){
                    rootView.findViewById<LinearLayout>(R.id.noUserPostedTopics).visibility = View.GONE
                    // onAttach has already run by now, so the adapter gets the host as its
                    // listener.
                    userPostedTopicsRecyclerView.adapter = UserPostedTopicsRecyclerViewAdapter(response.topics, listener)
                } else {
                    rootView.findViewById<LinearLayout>(R.id.noUserPostedTopics).visibility = View.VISIBLE
                }
            }, { throwable ->
                CustomToast.toastShow("通信に失敗しました")
            }, {
            })


        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host lacks the interface, instead of on the first tap.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement onListUserPostedTopicsFragmentInteraction")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnListFragmentInteractionListener {
        fun onListUserPostedTopicsFragmentInteraction(topic: Topic?)
    }

    /**
     * Stores the target id under the key that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(targetUserId: String) =
            UserPostedTopicsFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_FOR_MY_USER_ID", targetUserId)
                }
            }
    }
}
