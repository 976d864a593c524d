/*
 * Shows one community's room: a header with the community, its first chat and album, and a muted
 * live preview of the community's first broadcast video. newInstance puts the community into the
 * arguments, and onCreate reads it back. onCreateView then binds the header, starts the chat/album
 * and broadcast requests, and wires the tab/swipe header flipper, the follow toggle and the album,
 * chat and live clicks. Those clicks go to the host activity, which onAttach requires to implement
 * OnListFragmentInteractionListener. startYoutubeVideos and loadBroadcastInfo form a loop: long
 * buffering or the end of a video fetches the broadcast again and reloads the player. The room's
 * socket is connected only between onResume and onPause.
 */
package me.mivalix.palao_android.ui.main.room

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Video
import me.mivalix.palao_android.data.request.PostCommunitiesFollow
import me.mivalix.palao_android.data.response.GetAlbums
import me.mivalix.palao_android.data.response.GetBroadcasts
import me.mivalix.palao_android.data.response.GetBroadcastsInfo
import me.mivalix.palao_android.data.response.GetChats
import me.mivalix.palao_android.data.response.Status
import me.mivalix.palao_android.databinding.FragmentRoomBinding
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * The host must implement OnListFragmentInteractionListener (checked in onAttach), and every view
 * lookup assumes the view created in onCreateView.
 */
class RoomFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(community: Community?): RoomFragment {
            val roomFragment = RoomFragment()
            val bundle = Bundle()
            if (community != null) {
                bundle.putSerializable(Constants.KEY_FOR_COMMUNITY, community)
            }
            roomFragment.arguments = bundle
            return roomFragment
        }
    }

    /**
     * Each room keeps its own community and broadcast. getCommunity throws if it is read before
     * onCreate has set it.
     */
    private lateinit var community: Community
    /**
     * Null until the first broadcast request returns a non-empty list. Each getBroadcastsInfo
     * response replaces it, and while it is null the live button does nothing.
     */
    var broadcast: Broadcast? = null
    /** The preview player, once it is ready; it is released with the view. */
    private var mYouTubePlayer: YouTubePlayer? = null

    /**
     * The first album and the first chat are set together, only when both lists in the zipped
     * response are non-empty; otherwise both stay null and their clicks do nothing.
     */
    private var mAlbum: Album? = null
    private var mChat: Chat? = null
    /**
     * Copy of community.id, used for every API call and for the socket; it stays 0 when the
     * arguments lack a community.
     */
    private var communityId = 0
    /**
     * Set in onAttach and cleared in onDetach; every click handler checks it before forwarding.
     */
    private var listener: OnListFragmentInteractionListener? = null
    /**
     * X position recorded on ACTION_DOWN in the flipper's touch listener and compared with the
     * ACTION_UP position to pick the swipe direction.
     */
    private var lastSwipeX = 0f

    /**
     * Assigned in onCreateView; the data-binding variables roomHeader, roomHeaderAlbum,
     * roomHeaderChat and roomBroadcast are set on it as responses arrive.
     */
    lateinit var roomBinding: FragmentRoomBinding

    fun getCommunity(): Community = community

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the community serialized by newInstance; community and communityId must be set
        // here before onCreateView uses them.
        arguments?.let {
            community = it.getSerializable(Constants.KEY_FOR_COMMUNITY) as Community
            communityId = community.id
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The application context, not the activity, is used for colors, preferences, animations
        // and analytics.
        val context = ApplicationController.applicationContext()
        roomBinding = FragmentRoomBinding.inflate(inflater, container, false)
        // The binding's root, typed nullable; the listeners below dereference it with !!.
        val view: View? = roomBinding.root
        // オプションメニュー
        setHasOptionsMenu(true)

        val activity = activity
        if (activity != null) {
            // Runs only while the fragment is attached to an activity; the toolbar setup is done
            // by SettingMainActivityLayout with these arguments and its Switch call.
            val toolBar = SettingMainActivityLayout(
                activity,
                true,
                true,
                false,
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
                8)
            toolBar.Switch()
        }
        roomBinding.roomHeader = community

        val palaoApiService = PalaoApiService.createService()
        val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default covers a missing key; the !! asserts that a stored value is not null.
        val userId = preference.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        val getChats = palaoApiService.getChats(communityId, userId)
        val getAlbums = palaoApiService.getAlbums(communityId)
        // Both requests run in parallel on the io scheduler, and zip emits one pair only after
        // each has emitted, so the header gets chat and album at the same time. If either request
        // fails, the empty error consumer drops it and album and chat stay unset.
        Observable.zip(getChats.subscribeOn(Schedulers.io()),
            getAlbums.subscribeOn(Schedulers.io()),
            BiFunction { getChats: GetChats, getAlbums: GetAlbums ->
                Pair(
                    getChats,
                    getAlbums
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { (getChats: GetChats, getAlbums: GetAlbums) ->
                if (getChats.chats.isNotEmpty() && getAlbums.albums.isNotEmpty()) {
                    // Only the first element of each list is shown and kept for the click
                    // handlers.
                    mChat = getChats.chats[0]
                    mAlbum = getAlbums.albums[0]
                    roomBinding.roomHeaderAlbum = mAlbum
                    roomBinding.roomHeaderChat = mChat
                }
            }, Consumer { }, Action { })


        // ライブ情報を取得
        palaoApiService.getBroadcasts(communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { getBroadcasts: GetBroadcasts ->
                if (getBroadcasts.broadcasts.isNotEmpty()) {
                    // Only the first broadcast is used. It is kept in the fragment so
                    // loadBroadcastInfo and the live button read the same value.
                    broadcast = getBroadcasts.broadcasts[0]
                    roomBinding.roomBroadcast = broadcast
                    // The !! below is needed because broadcast is a mutable property, which a
                    // smart cast cannot cover.
                    if (broadcast != null) {
                        val videos = broadcast!!.videos
                        val roomYoutubePlayerViewNoSound: YouTubePlayerView =
                            view!!.findViewById(R.id.roomYoutubePlayerViewNoSound)
                        // With videos, the no-broadcast placeholders are hidden and the first
                        // video starts; with none, the placeholders are shown.
                        if (videos.isNotEmpty()) {
                            val imageView: ImageView =
                                view.findViewById(R.id.roomLiveNoBroadCastImage)
                            imageView.visibility = View.GONE
                            val textView: TextView =
                                view.findViewById(R.id.roomLiveNoBroadCastText)
                            textView.visibility = View.GONE
                            // Youtube動画を読み込み始める
                            startYoutubeVideos(videos[0], roomBinding)
                        } else {
                            val imageView: ImageView =
                                view.findViewById(R.id.roomLiveNoBroadCastImage)
                            imageView.visibility = View.VISIBLE
                            val textView: TextView =
                                view.findViewById(R.id.roomLiveNoBroadCastText)
                            textView.visibility = View.VISIBLE
                        }
                    }
                }
            }, Consumer { }, Action { })


        // Tab position matches the flipper child index. A tab whose child is already showing
        // returns early; otherwise tab 0 calls showNext and tab 1 calls showPrevious, which reach
        // that index when the flipper wraps between two children.
        val tabLayout = view!!.findViewById<View>(R.id.roomHeaderTabLayout) as TabLayout
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        val current = view.findViewById<View>(R.id.switchRoomHeader) as ViewFlipper
                        if (current.displayedChild == 0) {
                            return
                        }
                        val switchRoomHeader = view.findViewById<View>(R.id.switchRoomHeader) as ViewFlipper
                        // The animations are set before each flip so the slide direction matches
                        // the tab; the swipe listener sets its own pair too.
                        switchRoomHeader.inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_left)
                        switchRoomHeader.outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_right)
                        switchRoomHeader.showNext()
                    }
                    1 -> {
                        val current = view.findViewById<View>(R.id.switchRoomHeader) as ViewFlipper
                        if (current.displayedChild == 1) {
                            return
                        }
                        val switchRoomHeader = view.findViewById<View>(R.id.switchRoomHeader) as ViewFlipper
                        switchRoomHeader.inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_right)
                        switchRoomHeader.outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_left)
                        switchRoomHeader.showPrevious()
                    }
                    else -> {
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // フリッパーのみスクロール値を受け取る
        val switchRoomHeader = view.findViewById<View>(R.id.switchRoomHeader) as ViewFlipper

        // Returning true consumes every touch on the flipper. A swipe left calls showNext unless
        // child 1 is showing; a swipe right calls showPrevious unless child 0 is showing. For
        // example, down at x=300 and up at x=100 is a left swipe, so from child 0 it flips to
        // child 1 and selects tab 1.
        switchRoomHeader.setOnTouchListener { touchedView: View?, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> lastSwipeX = event.x
                    MotionEvent.ACTION_UP -> {
                        // 左
                        val currentX = event.x
                        if (lastSwipeX > currentX) {
                            if (switchRoomHeader.displayedChild == 1) {
                                // An ignored swipe at the edge returns before the tab sync,
                                // leaving the tab as it was.
                                return@setOnTouchListener true
                            }
                            switchRoomHeader.inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_right)
                            switchRoomHeader.outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_left)
                            switchRoomHeader.showNext()
                        }
                        // 右
                        else if (lastSwipeX < currentX) {
                            if (switchRoomHeader.displayedChild == 0) {
                                return@setOnTouchListener true
                            }
                            switchRoomHeader.inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_left)
                            switchRoomHeader.outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_right)
                            switchRoomHeader.showPrevious()
                        }
                        // Selecting the tab runs onTabSelected, whose guard sees the flipper
                        // already on that child and returns, so the flip is not repeated. With
                        // equal x values nothing flips and the current tab is simply reselected.
                        val selectTab = tabLayout.getTabAt(
                            switchRoomHeader.displayedChild)
                        selectTab?.select()
                    }
                    else -> {
                    }
                }
                true
            }

        val roomHeaderFollowButton =
            view.findViewById<View>(R.id.roomHeaderFollowButton) as LinearLayout
        roomHeaderFollowButton.isClickable = true
        roomHeaderFollowButton.setOnClickListener {
            // The request asks for the opposite of the current follow state. The user id is read
            // again at click time, so a changed stored id is picked up.
            val isFollowRequest = !community.is_follow
            val currentUserId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            val postCommunitiesFollow = PostCommunitiesFollow(
                user_id = currentUserId,
                community_id = communityId,
                is_follow = isFollowRequest
            )

            palaoApiService.postCommunitiesFollow(postCommunitiesFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { status: Status ->
                    if (status.status) {
                        // Local state changes only after the server reports success. For example,
                        // is_follow false and follower_count 10 give a follow request, and success
                        // sets true and 11. Reassigning roomHeader refreshes the bound header.
                        community.is_follow = isFollowRequest
                        community.follower_count = if (isFollowRequest) {
                            community.follower_count + 1
                        } else {
                            community.follower_count - 1
                        }
                        roomBinding.roomHeader = community
                    }
                }, Consumer { }, Action { })
        }

        // Album, chat and live clicks are forwarded to the host only when both the item and the
        // listener are present.
        view.findViewById<RoundKornerLinearLayout>(R.id.roomAlbumLayout)
            .setOnClickListener {
                if (mAlbum != null) {
                    if (listener != null) {
                        listener!!.onClickAlbumListener(mAlbum!!)
                    }
                }
            }

        view.findViewById<RoundKornerLinearLayout>(R.id.roomChatLayout)
            .setOnClickListener {
                if (mChat != null) {
                    if (listener != null) {
                        listener!!.onClickChatListener(mChat!!)
                    }
                }
            }

        view.findViewById<Button>(R.id.roomLiveNoBroadCastButton)
            .setOnClickListener {
                if (broadcast != null) {
                    if (listener != null) {
                        listener!!.onClickLiveListener(broadcast!!)
                    }
                }
            }

        // Obtain the FirebaseAnalytics instance.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Logs a display_view event with the user id each time the view is created.
        val analyticsBundle = Bundle()
        analyticsBundle.putString("user_id", userId)
        mFirebaseAnalytics.logEvent("display_view", analyticsBundle)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The start offset is the time from the video's start_at to now, so the preview joins at the
     * current position. For example, a video started 90 s ago loads at 90.0 seconds; a start time
     * in the future gives a negative offset.
     */
    fun startYoutubeVideos(broadcastVideo: Video, roomBinding: FragmentRoomBinding) {
        val roomYoutubePlayerViewNoSound: YouTubePlayerView =
            roomBinding.root.findViewById(R.id.roomYoutubePlayerViewNoSound)
        // The first call adds the player's listener, which loads the video once the player is
        // ready. Later calls load their video into the ready player.
        val videoId = broadcastVideo.youtube_id
        // UTCからDateへ変換
        val startAt: Date = DateFormatter.castUtcToDate(broadcastVideo.start_at)
        val diff = Date().time - startAt.time
        val diffPlayTimeSecond = TimeUnit.MILLISECONDS.toSeconds(diff).toFloat()
        // A ready player only loads the new video, so no second listener is added.
        mYouTubePlayer?.let {
            it.loadVideo(videoId, diffPlayTimeSecond)
            return
        }
        // Captured by the listener and shared across its callbacks: BUFFERING sets it and PLAYING
        // clears it.
        var isBuffering = false
        roomYoutubePlayerViewNoSound.addYouTubePlayerListener(object :
            AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                mYouTubePlayer = youTubePlayer
                // The player is muted before loading, so the preview plays without sound.
                youTubePlayer.mute()
                youTubePlayer.loadVideo(videoId, diffPlayTimeSecond)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer,
                                       state: PlayerConstants.PlayerState) {
                super.onStateChange(youTubePlayer, state)
                when (state) {
                    PlayerConstants.PlayerState.BUFFERING -> {
                        isBuffering = true
                        // The handler posts to the main thread's looper, because callbacks arrive
                        // there. If no PLAYING state has cleared the flag 3000 ms after buffering
                        // began, the broadcast is fetched again. For example, buffering at 0 s and
                        // playing at 1 s cause no reload.
                        Handler().postDelayed(
                            {
                                if (isBuffering) {
                                    // 再リクエスト
                                    loadBroadcastInfo(roomBinding)
                                }
                            }, 3000
                        )
                    }
                    PlayerConstants.PlayerState.PLAYING -> isBuffering = false
                    // A pause is undone at once, so the preview never stays paused.
                    PlayerConstants.PlayerState.PAUSED -> youTubePlayer.play()
                    PlayerConstants.PlayerState.VIDEO_CUED -> {
                    }
                    PlayerConstants.PlayerState.UNSTARTED -> {
                    }
                    // When a video ends, the broadcast is fetched again, so a following video can
                    // be loaded.
                    PlayerConstants.PlayerState.ENDED ->                             // 再リクエスト
                        loadBroadcastInfo(roomBinding)
                    PlayerConstants.PlayerState.UNKNOWN -> {
                    }
                }
            }
        })
    }

    /**
     * Does nothing until a broadcast is known. Otherwise it fetches that broadcast by id, replaces
     * the stored broadcast and rebinds it, then uses the same placeholder rule as the first fetch;
     * startYoutubeVideos reuses the ready player.
     */
    private fun loadBroadcastInfo(roomBinding: FragmentRoomBinding) {
        val view = roomBinding.root
        val palaoApiService = PalaoApiService.createService()

        // ライブ情報を取得
        if (broadcast != null) {
            palaoApiService.getBroadcastsInfo(broadcast!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { getBroadcastsInfo: GetBroadcastsInfo ->
                    broadcast = getBroadcastsInfo.broadcast
                    roomBinding.roomBroadcast = broadcast
                    if (getBroadcastsInfo.broadcast.videos.isNotEmpty()) {
                        val roomLiveNoBroadCastImage: ImageView =
                            view.findViewById(R.id.roomLiveNoBroadCastImage)
                        roomLiveNoBroadCastImage.visibility = View.GONE
                        val roomLiveNoBroadCastText: TextView =
                            view.findViewById(R.id.roomLiveNoBroadCastText)
                        roomLiveNoBroadCastText.visibility = View.GONE
                        // Youtube動画を読み込み始める
                        startYoutubeVideos(
                            getBroadcastsInfo.broadcast.videos[0],
                            roomBinding)
                    } else {
                        val roomLiveNoBroadCastImage: ImageView =
                            view.findViewById(R.id.roomLiveNoBroadCastImage)
                        roomLiveNoBroadCastImage.visibility = View.VISIBLE
                        val roomLiveNoBroadCastText: TextView =
                            view.findViewById(R.id.roomLiveNoBroadCastText)
                        roomLiveNoBroadCastText.visibility = View.VISIBLE
                    }
                }, Consumer { }, Action { })
        }
    }

    /**
     * Called because onCreateView sets setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.room_menu, menu)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface throws, so the listener is
        // always set while the fragment is attached.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() +
                    " must implement OnListRoomFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity; the fragment passes the first album, the first chat or the
     * current broadcast, and never passes null.
     */
    interface OnListFragmentInteractionListener {
        fun onClickAlbumListener(album: Album?)

        fun onClickChatListener(chat: Chat?)

        fun onClickLiveListener(broadcast: Broadcast?)
    }

    override fun onResume() {
        super.onResume()
        // 特定のルームに接続
        PalaoSocket.connectCommunity(communityId)
    }

    override fun onPause() {
        super.onPause()
        // 接続解除
        PalaoSocket.disConnectCommunity(communityId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is null if none was created; otherwise the player is released and the reference
        // cleared, so startYoutubeVideos adds a fresh listener next time.
        if (view != null) {
            val youtubePlayerView: YouTubePlayerView? =
                view!!.findViewById(R.id.roomYoutubePlayerViewNoSound)
            // The player is released with its view and set up again when the view is recreated
            // and a new broadcast fetch finds videos.
            youtubePlayerView?.release()
            mYouTubePlayer = null

        }
    }
}
