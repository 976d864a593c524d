/*
 * Shows a search screen. Creating the view sets up the toolbar, reads the stored user id, wires
 * the keyboard's search key and logs a display event. Each search sends the community and user
 * queries together and replaces the list adapter with the combined results. The host activity must
 * implement OnListFragmentInteractionListener; it is held from onAttach to onDetach and handed to
 * each new adapter.
 */
package me.mivalix.palao_android.ui.main.searchCommunity2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.response.GetCommunities
import me.mivalix.palao_android.data.response.GetUsers
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * 検索タブ: 入力した言葉でコミュニティとユーザーを探す
 */
class SearchCommunity2Fragment : Fragment() {

    /**
     * Null before onAttach and after onDetach.
     */
    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_search_community2, container, false)
        val appContext = ApplicationController.applicationContext()

        // Toolbar setup is skipped when the fragment has no activity at this moment.
        activity?.let {
            SettingMainActivityLayout(
                    it,
                    false,
                    false,
                    true,
                    ContextCompat.getColor(appContext, R.color.palaoBackWhite),
                    0,
                    8,
                    "検索",
                    ContextCompat.getColor(appContext, R.color.palaoTextBlack),
                    8,
                    8,
                    "",
                    R.drawable.selector_toolbar_save_button_no,
                    0,
                    8
            ).Switch()
        }

        // Gives the stored id, or the default constant when the key is absent; !! throws
        // NullPointerException if the result is still null. It is read once per view, so every
        // search from this view uses that value.
        val userId = PreferenceManager.getDefaultSharedPreferences(appContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        val recyclerView = view.findViewById<RecyclerView>(R.id.searchCommunity2RecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(appContext)

        // The search key of the keyboard sends the typed words.
        view.findViewById<EditText>(R.id.searchCommunity2EditText).setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(recyclerView, userId, textView.text.toString())
                // Returning true consumes the action; any other action returns false so the
                // default handling runs.
                true
            } else {
                false
            }
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    /**
     * Both searches run together, and the list shows once both have answered.
     */
    private fun search(recyclerView: RecyclerView, userId: String, text: String) {
        val palaoApiService = PalaoApiService.createService()
        // Each request asks for the first page, offset 0 and up to Constants.MAX_LIMIT items, and
        // subscribes on the io scheduler. If either request fails, the empty error handler runs
        // and the current list stays as it was. Every press of the search key starts its own pair
        // of requests, so the adapter ends up with whichever pair completes last.
        Observable.zip(palaoApiService.getSearchCommunities(userId, text, 0, Constants.MAX_LIMIT).subscribeOn(Schedulers.io()),
                palaoApiService.getSearchUsers(userId, text, 0, Constants.MAX_LIMIT).subscribeOn(Schedulers.io()),
                BiFunction<GetCommunities, GetUsers, Pair<GetCommunities, GetUsers>> { t1, t2 -> Pair(t1, t2) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The adapter is replaced rather than updated; listener is null here if the
                    // fragment was detached before the result arrived.
                    recyclerView.adapter = SearchCommunity2RecyclerViewAdapter(it.first.communities, it.second.users, listener)
                }, {
                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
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

    interface OnListFragmentInteractionListener {
        fun onClickCommunitySearchCommunity2FragmentInteraction(community: Community?)
        fun onClickUserSearchCommunity2FragmentInteraction(userId: String)
    }

    companion object {

        /**
         * JvmStatic lets Java call SearchCommunity2Fragment.newInstance() directly; no arguments
         * bundle is set.
         */
        @JvmStatic
        fun newInstance() =
                SearchCommunity2Fragment()
    }
}
