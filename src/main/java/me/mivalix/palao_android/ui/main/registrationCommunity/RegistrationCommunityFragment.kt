/*
 * Shows one community as a header row followed by its topics, in a two-column grid. onCreate reads
 * the Community that newInstance put in the arguments. onCreateView sets up the host activity's
 * toolbar, requests the topics on the io scheduler, and on the main thread installs a grid whose
 * header row spans the full width along with the adapter. A scroll listener switches the app bar
 * between transparent with no title and white with the community name. onAttach stores the host as
 * the click listener, and the adapter receives it when the topics arrive.
 */
package me.mivalix.palao_android.ui.main.registrationCommunity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [RegistrationCommunityFragment.OnListFragmentInteractionListener] interface.
 */
class RegistrationCommunityFragment : Fragment() {

    /**
     * A value of 2 or more selects a GridLayoutManager with that many spans, and 1 or less selects
     * a LinearLayoutManager.
     */
    private var columnCount = 2
    /**
     * Set in onAttach and cleared in onDetach; the adapter keeps whatever value this holds at the
     * moment the topics arrive.
     */
    private var listener: OnListFragmentInteractionListener? = null
    private var communityId: Int = 0
    private lateinit var community: Community
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The non-null cast needs the arguments to carry a Community, so newInstance must have
            // been given one.
            community = it.getSerializable(Constants.KEY_FOR_COMMUNITY) as Community
            communityId = community.id
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration_community, container, false)
        // The application context is used for colors, preferences and analytics here, not the
        // fragment's own context.
        val context = ApplicationController.applicationContext()

        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)

        activity?.let { it ->
            SettingMainActivityLayout(
                it,
                true,
                false,
                true,
                ContextCompat.getColor(context, R.color.colorTransparent),
                0,
                8,
                "",
                ContextCompat.getColor(context, R.color.palaoTextBlack),
                8,
                8,
                "",
                R.drawable.selector_toolbar_save_button_no,
                8,
                8
            ).Switch()
        }

        val connectedService = PalaoApiService.createService()
        // Falls back to TEMPORARY_USER_IF_NULL when no user id has been stored; the same id is
        // sent with the request and with the analytics event.
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val services = connectedService.getTopics(userId, communityId, 0, Constants.REGISTRATION_COMMUNITY_TOPIC_MAX_COUNT)

        with(view.findViewById<RecyclerView>(R.id.registrationCommunityRecyclerView)) {
            // The decoration is added before any layout manager exists; it falls back to
            // single-span values until the grid is set.
            addItemDecoration(GridRegistrationCommunityDecoration(context!!, R.dimen.topic_margin))
            // The layout manager and adapter are attached only after the topics arrive. Until then
            // the list has neither, and a failed request leaves it empty and shows a toast.
            services.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> {
                        GridLayoutManager(context, columnCount).apply {
                            // The header row spans the whole grid
                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    return when (position) {
                                        // The header takes all columnCount spans and each topic
                                        // takes 1, so with 2 columns the topics at positions 1 and
                                        // 2 share the second row.
                                        0 -> columnCount
                                        else -> 1
                                    }
                                }
                            }
                        }
                    }
                }
                // The adapter takes the whole topic list from the response together with the
                // community read in onCreate.
                adapter = RegistrationCommunityRecyclerViewAdapter(it.topics, community, listener)
                  }, { CustomToast.toastShow("通信に失敗しました") }, {})
            // Registered right away, before the layout manager has been set.
            setOnScrollEventListener(this)
        }
        // Logs a "display_view" event with the user id each time the view is created.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)
        return view
    }

    private fun setOnScrollEventListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val context: Context = ApplicationController.applicationContext()
                // Only positions 0 and 1 change the bar, and larger positions leave it as it is.
                // Scrolling down past the header reaches position 1, which turns the bar white and
                // shows the community name. Scrolling back to 0 makes it transparent and clears
                // the title.
                val position = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                if (position == 0) {
                    activity?.findViewById<AppBarLayout>(R.id.appBar)?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent))
                    activity?.findViewById<TextView>(R.id.toolbarText)?.text = ""
                } else if (position == 1) {
                    activity?.findViewById<AppBarLayout>(R.id.appBar)?.setBackgroundColor(ContextCompat.getColor(context, R.color.palaoWhite))
                    activity?.findViewById<TextView>(R.id.toolbarText)?.text = community.name
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        // The shared main menu is reused here, with the admin-notification item hidden.
        val item = menu.findItem(R.id.menu_admin_notification)
        item.setVisible(false)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, otherwise attaching throws a RuntimeException.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnListFragmentInteractionListener {
        fun onListRegistrationCommunityFragmentInteraction(community: Community?)
    }

    companion object {
        @JvmStatic
        fun newInstance(community: Community?) =
            RegistrationCommunityFragment().apply {
                arguments = Bundle().apply {
                    // A null community leaves the bundle without the key.
                    if (community != null) {
                        putSerializable(Constants.KEY_FOR_COMMUNITY, community)
                    }
                }
            }
    }
}
