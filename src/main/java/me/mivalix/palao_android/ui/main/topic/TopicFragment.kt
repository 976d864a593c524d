/*
 * Shows one community's topics in a two-column grid whose first row spans both columns, fed by a
 * TopicViewModel that is built for the stored user id and the community id read from the fragment
 * arguments. onCreate observes the view model's topics, permission flag and broadcasts into
 * fields, and setTopics adds observers that push the same data into the adapter. Reaching the
 * bottom of the list asks for more topics, and a swipe reloads from offset 0. onPause saves the
 * first visible position under a per-community preference key, which onViewCreated scrolls back
 * to. The host context must implement OnListFragmentInteractionListener, and the socket joins the
 * community in onResume and leaves it in onPause.
 */
package me.mivalix.palao_android.ui.main.topic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.broadcast.GridBroadcastDecoration
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * Each access calls findViewById again on the receiver view; nothing is cached.
 */
private val View.topicSwipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.topicSwipeRefresh)
private val View.topicRecyclerView: RecyclerView get() = findViewById(R.id.topicRecyclerView)

class TopicFragment : Fragment() {

    private var listener: OnListFragmentInteractionListener? = null
    // Stays 0 when there are no arguments; if the bundle lacks the community key, the cast to the
    // non-null Community in onCreate throws instead.
    private var communityId = 0
    /**
     * Each topic list keeps its own community, set in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var community: Community
    // Holds the view model's permission flag, false until the first emission; getIsAllow reads it.
    private var mIsAllow: Boolean = false

    private var topicsPosition = 0
    // The adapter is built from whatever these hold when onCreateView runs, which is empty lists
    // if no emission has arrived yet.
    private var mTopics = emptyList<Topic>()
    private var mBroadcasts = emptyList<Broadcast>()
    private lateinit var topicViewModel: TopicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            community = it.getSerializable(Constants.KEY_FOR_COMMUNITY) as Community
            communityId = community.id
        }

        // Resetting the key to 0 here means a saved position is restored only when the view is
        // recreated within this fragment instance, for example the key prefix plus 12 for
        // community 12.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("${Constants.KEY_FOR_TOPIC_POSITION_OF_COMMUNITY_ID_}$communityId", 0).apply()

        // getString returns TEMPORARY_USER_IF_NULL when no id is stored.
        val userId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val factory = TopicViewModelFactory(userId, communityId)
        // The view model is scoped to this fragment, so the factory's user and community ids take
        // effect only when it is first created.
        topicViewModel = ViewModelProviders.of(this, factory).get(TopicViewModel::class.java)
        // These observers use the fragment's lifecycle and only refresh the fields; adapter
        // updates come from the observers in setTopics.
        topicViewModel.getTopicsData().observe(this, Observer { topics: List<Topic> -> mTopics = topics })
        topicViewModel.getIsAllowData().observe(this, Observer { isAllow -> mIsAllow = isAllow })
        topicViewModel.getBroadcastsData().observe(this, Observer { broadcasts: List<Broadcast> -> mBroadcasts = broadcasts })


    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_topic, container, false)
        val context = ApplicationController.applicationContext()

        setTopics(view)

        setHasOptionsMenu(true)
        // Reads community.name, so it depends on onCreate having set community.
        activity?.let { SettingMainActivityLayout(it, true, false, true,
                ContextCompat.getColor(context, R.color.colorTransparent), 0, View.GONE,
                community.name, ContextCompat.getColor(context, R.color.palaoTextBlack), 0, View.GONE, "", R.drawable.selector_toolbar_save_button_no, View.GONE, 0).Switch() }
        view.topicSwipeRefresh.setColorSchemeResources(R.color.palaoPurple)
        view.topicSwipeRefresh.setOnRefreshListener {
            (view.topicRecyclerView.adapter as? TopicRecyclerViewAdapter)?.let {
                // The refresh reloads the list from its first page (offset 0).
                // The spinner is cleared on the first emission of the returned data.
                topicViewModel.loadTopicsAndBroadcasts(0).observe(this, Observer {
                    view.topicSwipeRefresh.isRefreshing = false
                })
            }
        }

        // Logs a display_view event with the stored user id each time the view is created.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", myUserId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preference = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Restores the position that onPause saved; with no saved value it falls back to 0, the
        // top.
        view.topicRecyclerView.scrollToPosition(preference.getInt("${Constants.KEY_FOR_TOPIC_POSITION_OF_COMMUNITY_ID_}$communityId", 0))

        topicViewModel.loadBroadcasts()
    }

    private fun setTopics(view: View){
        // All application-context construction here does not depend on the hosting activity.
        view.topicRecyclerView.addItemDecoration(GridBroadcastDecoration(ApplicationController.applicationContext(), R.dimen.topic_margin))
        val layoutManager = GridLayoutManager(ApplicationController.applicationContext(), 2)
        // With 2 spans, position 0 takes both and fills a row alone; positions 1 and 2 then share
        // the next row, 3 and 4 the one after.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    2
                } else {
                    1
                }
            }
        }

        view.topicRecyclerView.layoutManager = layoutManager
        view.topicRecyclerView.adapter = TopicRecyclerViewAdapter(mTopics, mBroadcasts, listener)
        setOnScrollEventListener(view.topicRecyclerView)

        // Each topics emission is handed to the adapter in place rather than replacing the
        // adapter.
        topicViewModel.getTopicsData().observe(this, Observer { topics ->
            val adapter = view.topicRecyclerView.adapter
            if (adapter is TopicRecyclerViewAdapter) {
                adapter.loadTopics(topics)
            }
        })

        topicViewModel.getBroadcastsData().observe(this, Observer { broadcasts ->
            val adapter = view.topicRecyclerView.adapter
            // An empty broadcast list is ignored, so the adapter keeps the broadcasts it already
            // has.
            if (broadcasts.isNotEmpty() && adapter is TopicRecyclerViewAdapter) {
                adapter.loadBroadcast(broadcasts)
            }
        })
    }

    private fun setOnScrollEventListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The cast holds because setTopics installs a GridLayoutManager before this
                // listener is added.
                val layoutManager = recyclerView.layoutManager as GridLayoutManager

                val currentFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // More topics are loaded only when the list is scrolled past its first rows and reaches the bottom
                when {
                    // The two empty branches exist only to stop the last branch from running while
                    // position 0 or 1 is first visible; without an activity they fall through.
                    currentFirstVisibleItemPosition == 0 && activity != null -> {
                    }
                    currentFirstVisibleItemPosition == 1 && activity != null -> {
                    }
                    // canScrollVertically(1) is false once the list cannot move further down. The
                    // offset passed is itemCount minus 1, so 21 items pass 20.
                    !recyclerView.canScrollVertically(1) -> {
                        topicViewModel.addTopics(layoutManager.itemCount - 1)
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.topic_menu, menu)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here at attach time.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Joins the community while the list is shown; onPause leaves it.
        PalaoSocket.connectCommunity(communityId)
    }

    override fun onPause() {
        super.onPause()
        // Leaves the community that onResume joined, so membership matches the visible period.
        PalaoSocket.disConnectCommunity(communityId)
        val view = view

        // Skips saving when the fragment has no view.
        if (view?.topicRecyclerView != null){
            val layoutManager = view.topicRecyclerView.layoutManager
            if (layoutManager != null && layoutManager is GridLayoutManager){
                // This position is what onViewCreated scrolls to when the view is next created in
                // this instance.
                val scrollPosition = layoutManager.findFirstVisibleItemPosition()
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("${Constants.KEY_FOR_TOPIC_POSITION_OF_COMMUNITY_ID_}$communityId", scrollPosition).apply()
            }
        }
    }

    override fun onDestroyView() {
        // The header's player is released with the view, so a pause and resume keep it playing.
        // This finds nothing when position 0 is not bound, and then no player is released.
        view?.topicRecyclerView?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<YouTubePlayerView>(R.id.youtubePlayerViewNoSound)?.release()
        super.onDestroyView()
    }

    interface OnListFragmentInteractionListener {
        fun onListTopicFragmentInteraction(topic: Topic?)
        fun onClickTopicHeaderListener(broadcast: Broadcast?)
    }

    companion object {
        @JvmStatic
        fun newInstance(community: Community?): TopicFragment {
            val fragment = TopicFragment()
            val args = Bundle()
            if (community != null) {
                args.putSerializable(Constants.KEY_FOR_COMMUNITY, community)
            }
            fragment.arguments = args
            return fragment
        }
    }
    // Throws if called before onCreate has set community.
    fun getCommunity(): Community = community
    fun getIsAllow(): Boolean = mIsAllow
    // The result arrives through the observer set in onCreate, so getIsAllow changes only after
    // the view model emits.
    fun loadIsAllow() {
        topicViewModel.loadIsAllow()
    }
    fun setCommunityIsFollow(isFollow: Boolean) {
        // Changes is_follow on the community held here; no data is reloaded.
        community.is_follow = isFollow
    }
}
