/*
 * Shows recommended communities fetched from the API for the stored user id. They are laid out in
 * a three-column grid, and item taps and the request button are passed to the hosting activity
 * through OnListFragmentInteractionListener. The request runs on the IO scheduler, and the adapter
 * is set on the main thread only when results arrive. A failure shows a toast instead and leaves
 * the list without an adapter. The host must implement the listener or onAttach throws. Each
 * resume removes the USING_COMMUNITY_KEY entry from ObjectStorage.
 */
package me.mivalix.palao_android.ui.main.searchCommunity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.service.PalaoApi
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class SearchCommunityFragment : Fragment() {

    /**
     * Values of 1 or less switch to a linear list; otherwise the grid uses this many spans.
     */
    private var columnCount = 3
    /**
     * Set in onAttach and cleared in onDetach; the adapter receives whatever value this holds at
     * the moment results arrive.
     */
    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_community, container, false)
        val appContext = ApplicationController.applicationContext()

        //ToolBar関連記載
        setHasOptionsMenu(true)

        activity?.let {
            val toolbar = SettingMainActivityLayout(
                    it,
                    true,
                    false,
                    true,
                    ContextCompat.getColor(appContext,R.color.palaoBackWhite),
                    0,
                    8,
                    "コミュニティを探す",
                    ContextCompat.getColor(appContext,R.color.palaoTextBlack),
                    8,
                    8,
                    "",
                    R.drawable.selector_toolbar_save_button_no,
                    8,
                    8
            )

            toolbar.Switch()

        }


        //Requestで引き抜いてくる
        val palaoApiService: PalaoApi = PalaoApiService.createService()

        val prefManager = PreferenceManager.getDefaultSharedPreferences(appContext)
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no id is stored, so the !! on the
        // next line only fails if that fallback is null.
        val userId = prefManager.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)
        val getCommunitiesSingle = palaoApiService.getCommunitiesRecommend(userId!!)

        //RecyclerViewにデータを流し込む
        val recyclerView = view.findViewById<RecyclerView>(R.id.searchCommunityRecyclerView)
        // The !! shows that applicationContext() is typed nullable; the decoration converts
        // community_margin to pixels.
        recyclerView.addItemDecoration(GridSearchCommunityDecoration(appContext!!, R.dimen.community_margin))

        // Set the layout manager
        recyclerView.layoutManager = when {
            // With columnCount at 3, this branch is not taken and a GridLayoutManager with 3 spans
            // is used.
            columnCount <= 1 -> LinearLayoutManager(appContext)
            else -> GridLayoutManager(appContext, columnCount)
        }


        // Nothing is shown until the response arrives. Success replaces the adapter with one built
        // from t.communities, an error shows a toast, and the third callback does nothing.
        getCommunitiesSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t ->
                            recyclerView.adapter = SearchCommunityRecyclerViewAdapter(t.communities, listener)
                        },

                        {
                            CustomToast.toastShow("通信に失敗しました")
                        },

                        {

                        })

        //即席リクエストボタン
        var requestCommunitiesButton: Button = view.findViewById(R.id.postCommunityButtonOfSearchCommunity)
        // Tapping the request button hands control to the host, which decides what to show next.
        requestCommunitiesButton.setOnClickListener {
            listener?.onClickRequestCommunity()
        }


        val firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        val bundle = Bundle()
        // The id logged here may be the fallback value if no user id was stored.
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)

        // Requires main_menu to contain menu_admin_notification, because the result is used as a
        // non-null MenuItem.
        val lastMenuItem: MenuItem = menu.findItem(R.id.menu_admin_notification)
        lastMenuItem.isVisible = false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including a return from another screen, so the entry is gone
        // whenever this list comes back into view.
        ObjectStorage().remove(Constants.USING_COMMUNITY_KEY)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the interface fails at attach time.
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
     * Implemented by the host activity: one method receives a tapped community, the other the
     * request button tap.
     */
    interface OnListFragmentInteractionListener {

        fun onListSearchCommunityFragmentInteraction(community: Community?)
        fun onClickRequestCommunity()
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                SearchCommunityFragment()
    }
}
