/*
 * Shows the user's followed communities and up to six recommended ones in a RecyclerView, fetched
 * together from PalaoApiService. onCreateView sets up the toolbar, pull-to-refresh and an
 * analytics event, then calls setCommunity. setCommunity zips the followed and recommended
 * requests on the IO scheduler and, on the main thread, installs a layout manager and a new
 * CommunityRecyclerViewAdapter. When that first stream completes it calls loadCommunity, which
 * repeats both requests and pushes the result into the existing adapter; pull-to-refresh takes the
 * same path. Item clicks reach the host activity through OnListFragmentInteractionListener, which
 * is captured in onAttach.
 */
package me.mivalix.palao_android.ui.main.community

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.response.GetCommunities
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * コミュニティ一覧画面Fragment
 */
class CommunityFragment : Fragment() {

    /**
     * Set to the host activity in onAttach and cleared in onDetach. It is passed to each new
     * adapter, so an adapter built after detach receives null.
     */
    private var listener: OnListFragmentInteractionListener? = null

    // this fragment's View
    private lateinit var mView: View
    /**
     * Grid column count: 3 unless ARG_COLUMN_COUNT was set through newInstance. In setCommunity a
     * value of 1 or less gives a linear list instead of a grid.
     */
    private var columnCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current value is passed as the default, so 3 is kept when the argument is absent.
        arguments?.let { columnCount = it.getInt(ARG_COLUMN_COUNT, columnCount) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View {
        // mView must be assigned before setCommunity and the refresh listener run, because both
        // look up their views through it.
        val view = inflater.inflate(R.layout.fragment_community, container, false)
        mView = view

        // The application context, not the fragment's own, supplies colors, preferences, analytics
        // and the layout managers.
        val context = ApplicationController.applicationContext()

        // メニュー有効化
        setHasOptionsMenu(true)

        // set Toolbar
        val activity = activity
        // The toolbar is configured only while the fragment is attached to an activity.
        if (activity != null) {
            SettingMainActivityLayout(activity, false, false, true,
                    ContextCompat.getColor(context, R.color.palaoBackWhite),
                    0,
                    0,
                    "",
                    ContextCompat.getColor(context, R.color.palaoTextBlack),
                    8,
                    8,
                    "",
                    R.drawable.selector_toolbar_save_button_no,
                    0,
                    8).Switch()
        }

        // set recycleView
        setCommunity(isFromServer = true, isFirst = true)

        // SwipeRefresh設定
        mView.findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)
                .setColorSchemeResources(R.color.palaoPurple)

        // Every pull goes through loadCommunity, which turns the indicator off on completion, on
        // error, or at once when no adapter exists yet.
        mView.findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)
                .setOnRefreshListener {
                    loadCommunity()
                }

        // Analyticsイベントを送信
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no user id has been stored.
        val loginUserId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", loginUserId)
        // This runs in onCreateView, so the event is logged each time the view is recreated, not
        // only once per fragment.
        firebaseAnalytics.logEvent("display_view", bundle)

        return mView
    }

    /**
     * Flattens both lists into the sequence the adapter shows: a header, the followed communities,
     * two more headers, then at most six recommended communities. For example, 4 followed and 10
     * recommended give position 0 as a header, 1–4 as followed, 5 as "おすすめ", 6 as "おすすめコミュニティ" and
     * 7–12 as the first six recommended, 13 items in all. The span lookups depend on this order.
     */
    private fun createCommunityItemList(followedCommunities: List<Community>,
                                        recommendCommunities: List<Community>): List<Community>{
        val viewTypeCommunityItemList: MutableList<Community> = mutableListOf()
        // The three headers are Community placeholders that differ only in title and last argument
        // (1 or 2). That argument is the view type the adapter treats as a separator.
        viewTypeCommunityItemList.add(Community(0, "マイコミュニティ", "", 0, "", null, "", 0, 0, false, 1))
        viewTypeCommunityItemList.addAll(followedCommunities)
        viewTypeCommunityItemList.add(Community(0, "おすすめ", "", 0, "", null, "", 0, 0, false, 2))
        viewTypeCommunityItemList.add(Community(0, "おすすめコミュニティ", "", 0, "", null, "", 0, 0, false, 1))
        if (recommendCommunities.size >= 6){
            // At most 6 recommended communities are shown. The 6 in communitiesSizes and the span lookup rely
            // on this cap, so change them together.
            viewTypeCommunityItemList.addAll(recommendCommunities.subList(0,6))
        } else {
            viewTypeCommunityItemList.addAll(recommendCommunities)
        }


        return viewTypeCommunityItemList
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        val item = menu.findItem(R.id.menu_admin_notification)
        // The admin notification entry from main_menu is made visible for this screen.
        item.isVisible = true
    }

    /**
     * Because this runs on every resume, the USING_COMMUNITY_KEY entry is removed each time the
     * list becomes visible again.
     */
    override fun onResume() {
        super.onResume()

        // コミュニティセッターオブジェクトリセット
        ObjectStorage().remove(Constants.USING_COMMUNITY_KEY)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the listener makes attach throw, so only such
        // activities can host this fragment.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Builds the list from scratch with a new layout manager and adapter. isFromServer is sent as
     * the followed request's isFast flag. When the zipped stream completes, loadCommunity fetches
     * again with isFast false. Errors are ignored here.
     */
    private fun setCommunity(isFirst: Boolean, isFromServer: Boolean) {
        val context = ApplicationController.applicationContext()
        // 基本的にはサーバーからとってくる
        val api = PalaoApiService.createService()
        val loginUserId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)
        val recommendObserver = api.getCommunitiesRecommend(loginUserId!!)
        val followedObserver = api.getCommunitiesFollowed(loginUserId,isFast = isFromServer)
        val communityRecyclerView = mView.findViewById<RecyclerView>(R.id.communityRecyclerView)

        // Community itemの間のmargin指定(一度だけ適応)
        if (isFirst){
            // Item decorations stack on each add, so adding one on a later call would double the
            // margins.
            communityRecyclerView.addItemDecoration(GridCommunityDecoration(context, R.dimen.community_margin))
        }

        // zip pairs each followed emission with a recommended one, so it emits only once both
        // requests have produced a value; followed is always first in the Pair.
        Observable.zip(
                followedObserver.subscribeOn(Schedulers.io()),
                recommendObserver.subscribeOn(Schedulers.io()),
                BiFunction<GetCommunities, GetCommunities, Pair<GetCommunities, GetCommunities>> { followed, recommend ->
                    // それぞれ、フォローしているコミュニティのリスト と
                    // おすすめコミュニティのリスト のGetCommunitiesを返す
                    Pair(followed, recommend)
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { followedAndRecommended ->
                            val followedList = followedAndRecommended.first
                            val recommendList = followedAndRecommended.second
                            // columnをまたぐ時(一巡目はおすすめ、二巡目はおすすめコミュニティの文字が出てくる) はspanSize=columnCount で1列占有させる
                            // そのため、テーブルリスト作成時の位置をcommunitiesSizesを作成しそこに保存しておく
                            val communitiesSizes = listOf(followedList.communities.size, 6)

                            val layoutManager : RecyclerView.LayoutManager
                            // At 1 column or fewer a linear list is used and no span lookup is
                            // needed.
                            if (columnCount <= 1){
                                layoutManager = LinearLayoutManager(context)
                            } else {
                                // GridLayoutManger
                                layoutManager = GridLayoutManager(context, columnCount)
                                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                                    override fun getSpanSize(position: Int): Int {
                                        // With 4 followed and 3 columns, positions 0 and 6 take
                                        // all 3 spans. Every other position, including "おすすめ" at
                                        // 5, takes 1 span.
                                        return if ((position == 0) || (position == followedList.communities.size + 2)) { // +2 : "おすすめ"文字の一つと、また"おすすめコミュニティ"の文字の一つ が追加される
                                            columnCount
                                        } else {
                                            1
                                        }
                                    }
                                }
                            }
                            communityRecyclerView.layoutManager = layoutManager

                            // Community List View
                            communityRecyclerView.adapter = context?.let {
                                // The adapter is built only if the context is non-null; otherwise
                                // it is set to null, and loadCommunity then only stops the refresh
                                // indicator.
                                CommunityRecyclerViewAdapter(
                                        createCommunityItemList(followedList.communities, recommendList.communities),
                                        // 区切りとなるViewTypeがつけられているものの位置リスト
                                        communitiesSizes,
                                        listener)
                            }
                        },
                        {
                            // onError
                        },{
                            // onComplete: リロード
                            loadCommunity()
                        })
    }

    /**
     * Requires the adapter that setCommunity installs. It refetches both lists with isFast false,
     * resets the span lookup for the new followed count and replaces the adapter's contents via
     * loadCommunities. Unlike setCommunity, it always uses a GridLayoutManager, whatever
     * columnCount is.
     */
    fun loadCommunity() {
        // Get User's communities list from Server.
        val api = PalaoApiService.createService()
        val context = ApplicationController.applicationContext()
        val loginUserId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)
        val recommendObserver = api.getCommunitiesRecommend(loginUserId!!)
        val followedObserver = api.getCommunitiesFollowed(loginUserId,isFast = false)

        val communityAdapter = mView.findViewById<RecyclerView>(R.id.communityRecyclerView).adapter
        // The type check also rules out null and smart-casts the adapter, so loadCommunities can
        // be called on it.
        if (communityAdapter != null && communityAdapter is CommunityRecyclerViewAdapter) {
            Observable.zip(
                    followedObserver.subscribeOn(Schedulers.io()),
                    recommendObserver.subscribeOn(Schedulers.io()),
                    BiFunction<GetCommunities, GetCommunities, Pair<GetCommunities, GetCommunities>> { followed, recommend ->
                        // followed & recommend
                        Pair(followed, recommend)
                    }
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { (followed, recommend) ->
                                val communityRecyclerView = mView.findViewById<RecyclerView>(R.id.communityRecyclerView)

                                // columnをまたぐ時はspanSize=columnCount で1列占有させる
                                val layoutManager = GridLayoutManager(context, columnCount)
                                // Uses the same full-row rule as setCommunity: position 0, and
                                // followed size + 2 for the "おすすめコミュニティ" header.
                                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int): Int {
                                        return if ((position == 0) || (position == followed.communities.size + 2)) {
                                            columnCount
                                        } else {
                                            1
                                        }
                                    }
                                }
                                communityRecyclerView.layoutManager = layoutManager

                                // The second entry is fixed at 6, matching the cap in
                                // createCommunityItemList, even when fewer recommendations arrive.
                                val communitiesSizes = listOf(followed.communities.size, 6)
                                communityAdapter.loadCommunities(createCommunityItemList(followed.communities, recommend.communities), communitiesSizes)
                            },
                            {
                                // onError: the refresh stops as on completion
                                mView.findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)?.isRefreshing = false
                                // The toast is shown after the indicator is stopped, so a failed
                                // refresh does not leave the spinner running.
                                CustomToast.toastShow("通信に失敗しました")
                            },
                            {
                                // onComplete
                                mView.findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)?.isRefreshing = false

                            }
                    )
        } else {
            // With no adapter yet, nothing is fetched and only the indicator is stopped.
            mView.findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)?.isRefreshing = false
        }
    }

    /**
     * The host activity must implement this; the fragment hands it to the adapter for click and
     * long-click callbacks with a nullable Community.
     */
    interface OnListFragmentInteractionListener {
        fun onClickListCommunity(item: Community?)
        fun onLongClickListCommunity(item: Community?)
    }

    companion object {
        /**
         * Key written by newInstance and read back in onCreate.
         */
        const val ARG_COLUMN_COUNT = "column-count"
        @JvmStatic
        fun newInstance(columnCount: Int) =
                CommunityFragment().apply {
                    // Stored as fragment arguments, so onCreate can read the column count back.
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
