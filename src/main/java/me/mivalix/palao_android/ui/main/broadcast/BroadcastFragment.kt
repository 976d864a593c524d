/*
 * Shows one live broadcast: its YouTube video, its list of videos and its comment feed. onCreate
 * reads the Broadcast from the arguments. onCreateView sets up the host toolbar and, only when a
 * broadcast exists, starts the comment and broadcast-info requests. The info result calls
 * setBroadcastView, which builds the video list and starts the player at the live offset; a video
 * ending calls loadBroadCastInfo to fetch and play the next one. mBroadcast, mYouTubePlayer and
 * isMute are shared by these callbacks, comments go out through PalaoSocket, and onResume/onPause
 * join and leave the broadcast room while onDestroyView releases the player and pending requests.
 */
package me.mivalix.palao_android.ui.main.broadcast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.databinding.FragmentBroadcastBinding
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * Fragment showing a live broadcast: the YouTube player, its video list and the comments.
 * The host must implement [BroadcastFragment.OnListFragmentInteractionListener].
 */
class BroadcastFragment : Fragment() {

    /**
     * Set in onAttach from the host context and cleared in onDetach; the button handlers call it
     * with ?. so a click after detach does nothing.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    private lateinit var mView: View
    private lateinit var mBinding: FragmentBroadcastBinding
    private lateinit var mBroadcast: Broadcast
    /**
     * Stays null until the player's onReady hands it over, so the mute switch and the video switch
     * in loadBroadCastInfo skip their work until then.
     */
    private var mYouTubePlayer: YouTubePlayer? = null
    /**
     * Starts false, so the first tap on the volume switch mutes and shows the volume-off icon.
     */
    private var isMute = false
    /**
     * Copied from the argument's commnunity_id and only read for the broadcast_select analytics
     * event; it stays 0 when no broadcast was passed.
     */
    private var communityId: Int = 0
    /**
     * SystemClock.elapsedRealtime of the last accepted send tap, compared against
     * Constants.BLOCK_CLICK_TIME to drop repeated taps.
     */
    private var mLastClickTime = 0L
    /** The screen's requests, disposed with its view. */
    private val mDisposables = CompositeDisposable()

    companion object {
        private const val KEY_FOR_BROADCAST: String = "KEY_FOR_BROADCAST"

        @JvmStatic
        fun newInstance(broadcast: Broadcast?): BroadcastFragment {
            val fragment = BroadcastFragment()
            val bundle = Bundle()
            // With null the bundle is still attached but has no key, so getSerializable in
            // onCreate returns null and mBroadcast is left uninitialized.
            broadcast?.let { bundle.putSerializable(KEY_FOR_BROADCAST, broadcast) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val argument = it.getSerializable(KEY_FOR_BROADCAST)
            // If no Broadcast was passed, mBroadcast stays unset and onCreateView shows only the
            // no-broadcast views.
            if (argument is Broadcast) {
                mBroadcast = argument
                communityId = mBroadcast.commnunity_id
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        mBinding = FragmentBroadcastBinding.inflate(inflater, container, false)
        mView = mBinding.root
        val context: Context = ApplicationController.applicationContext()
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no user id is stored; this id is
        // sent with requests, socket comments and analytics.
        val myUserId: String =
            PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        setHasOptionsMenu(true)
        activity?.let {
            // Passes the toolbar settings for this screen, including the "LIVE" title, to the host
            // activity; the arguments are positional, so their order must match
            // SettingMainActivityLayout's constructor. Skipped when the fragment has no activity.
            val layout = SettingMainActivityLayout(
                it,
                true,
                true,
                true,
                ContextCompat.getColor(context, R.color.palaoDarkPurple),
                View.VISIBLE,
                View.GONE,
                "LIVE",
                ContextCompat.getColor(context, R.color.palaoTextWhite),
                View.GONE,
                View.GONE,
                "",
                R.drawable.selector_toolbar_save_button_no,
                View.GONE,
                View.GONE
            )

            layout.Switch()
        }

        // Without a broadcast (newInstance(null)) the binding's null broadcast shows the
        // no-broadcast views, and there is no room to join.
        if (!::mBroadcast.isInitialized) return mView
        // The argument's broadcast is shown first and replaced when getBroadcastsInfo returns the
        // server copy.
        mBinding.broadCast = mBroadcast

        val palaoService = PalaoApiService.createService()

        //Viewの初期化
        val broadCastRecyclerView = mView.findViewById<RecyclerView>(R.id.broadCastCommentRecyclerView)

        // reverseLayout with stackFromEnd draws position 0 at the bottom, so scrollToPosition(0)
        // in the completion callback moves to the bottom of the list.
        broadCastRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            reverseLayout = true
            stackFromEnd = true
        }

        // コメントの表示
        mDisposables.add(palaoService.getBroadcastsComments(myUserId, mBroadcast.id, 0, Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { broadcastComments ->
                    broadCastRecyclerView.adapter = BroadcastCommentRecyclerViewAdapter(broadcastComments.comments)
                },
                {
                    // On failure only a toast is shown; the comment list keeps no adapter.
                    CustomToast.toastShow("通信に失敗しました")
                },
                {
                    // 最下部にスクロール
                    broadCastRecyclerView.scrollToPosition(0)
                }
            ))


        // The server copy replaces mBroadcast before setBroadcastView runs, so the video list and
        // player are built from the fresh video data, not from the argument.
        mDisposables.add(palaoService.getBroadcastsInfo(mBroadcast.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { broadcastsInfo ->
                    mBroadcast = broadcastsInfo.broadcast
                    mBinding.broadCast = mBroadcast
                    setBroadcastView(mView, mBinding)
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {
                }
            ))


        // キーボード表示中は動画部分を隠す
        mView.viewTreeObserver.addOnGlobalLayoutListener {
            // diff is the part of the root height outside the visible window frame; above 500 px
            // it is taken as an open keyboard. Example: root 2000, visible frame 0..1200 gives
            // 800, so the player and title hide; a status bar of 80 keeps them shown.
            val outRect = Rect()
            mView.getWindowVisibleDisplayFrame(outRect)
            val diff = mView.rootView.height - (outRect.bottom - outRect.top)
            if (diff > 500) {
                // 動画を非表示
                mView.findViewById<ConstraintLayout>(R.id.youtubePlayerLayout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.videoTitleLayout).visibility = View.GONE
            } else {
                // 動画を表示
                mView.findViewById<ConstraintLayout>(R.id.youtubePlayerLayout).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.videoTitleLayout).visibility = View.VISIBLE
            }
        }

        // Both request buttons pass the current mBroadcast, which may already be the server copy.
        mView.findViewById<Button>(R.id.requestVideoButton).setOnClickListener {
            mListener?.onClickYoutubeInteraction(mBroadcast)
        }

        mView.findViewById<Button>(R.id.requestVideoButtonOfVideoTitleLayout).setOnClickListener {
            mListener?.onClickYoutubeInteraction(mBroadcast)
        }

        //        コメントと動画のスイッチ
        mView.findViewById<RoundKornerLinearLayout>(R.id.vectorButton).setOnClickListener {
            // Only the comment layout's visibility is checked; videoLayout is always set to the
            // opposite state.
            if (View.GONE == mView.findViewById<LinearLayout>(R.id.broadCastCommentLayout).visibility) {
                // コメント出現
                mView.findViewById<LinearLayout>(R.id.broadCastCommentLayout).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.videoLayout).visibility = View.GONE
            } else {
                // 動画出現
                mView.findViewById<LinearLayout>(R.id.broadCastCommentLayout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.videoLayout).visibility = View.VISIBLE
            }
        }


        // broadcastCommentのsocket.io
        mView.findViewById<ImageButton>(R.id.postBroadCastCommentButton).setOnClickListener {
            // クリック無効化
            if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.BLOCK_CLICK_TIME) return@setOnClickListener
            // ミリ秒単位の時間を格納(クリック制御用)
            mLastClickTime = SystemClock.elapsedRealtime()

            val postBroadCastCommentText = mView.findViewById<EditText>(R.id.postBroadCastCommentText)

            postBroadCastCommentText?.let {
                // Empty or whitespace-only text sends nothing; the tap time was already stored
                // above, so a blank tap still starts the block window.
                if (postBroadCastCommentText.text.isBlank())
                    return@setOnClickListener

                // The comment goes over the socket, not the REST service; this handler does not
                // add it to the comment list itself.
                PalaoSocket.broadcastCommentEvent(
                    myUserId,
                    mBroadcast.id,
                    postBroadCastCommentText.text.toString()
                )
                // The field is cleared only after the send call returns.
                it.setText("")

                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                val bundle_broadcast_comment = Bundle()
                bundle_broadcast_comment.putString("user_id", myUserId)
                bundle_broadcast_comment.putInt("broadcast_id", mBroadcast.id)
                firebaseAnalytics.logEvent("broadcast_comment_send", bundle_broadcast_comment)

            }
        }

        // firebaseAnalytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // Reached only with a broadcast, because the no-broadcast path returned earlier, so
        // display_view is not logged for that case.
        val bundle = Bundle()
        bundle.putString("user_id", myUserId)
        firebaseAnalytics.logEvent("display_view", bundle)


        val bundle_broadcast_select = Bundle()
        bundle_broadcast_select.putString("user_id", myUserId)
        bundle_broadcast_select.putInt("broadcast_id", mBroadcast.id)
        bundle_broadcast_select.putInt("community_id", communityId)
        firebaseAnalytics.logEvent("broadcast_select", bundle_broadcast_select)
        return mView
    }

    /**
     * Returns without touching the list or player when the broadcast has no videos. Called from
     * the info response and, when no video adapter exists yet, from loadBroadCastInfo.
     */
    private fun setBroadcastView(view: View, binding: FragmentBroadcastBinding) {
        val videos = mBroadcast.videos

        if (videos.isEmpty())
            return

        // 動画のリスト
        val videoRecyclerView = view.findViewById<RecyclerView>(R.id.videoRecyclerView)

        videoRecyclerView.layoutManager = LinearLayoutManager(videoRecyclerView.context)

        videoRecyclerView.adapter = VideoRecyclerViewAdapter(videos)


        // 動画の再生設定
        val videoId = videos[0].youtube_id
        val diffPlayTimeSecond: Float

        // 再生時間query計算
        val startAt = DateFormatter.castUtcToDate(videos[0].start_at).time
        // Elapsed time since the video's start, so viewers join mid-stream. Example: start
        // 10:00:00 UTC, now 10:02:05 gives 125000 ms and 125.0 s; toSeconds truncates any partial
        // second.
        val diffPlayTime = Date().time - startAt
        diffPlayTimeSecond = TimeUnit.MILLISECONDS.toSeconds(diffPlayTime).toFloat()

        val youTubePlayerView = view.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
        // Hides the player's built-in controls; requireView is the same view as mView here.
        requireView().findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showUi(false)

        // Each call of setBroadcastView adds another listener to the same player view.
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                mYouTubePlayer = youTubePlayer
                // Starts the video at the computed offset in seconds instead of from the
                // beginning.
                youTubePlayer.loadVideo(videoId, diffPlayTimeSecond)
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                super.onCurrentSecond(youTubePlayer, second)

                val videoCurrentSecond = view.findViewById<TextView>(R.id.videoCurrentSecond)
                // Refreshes the elapsed-time label on every position update, e.g. 125.7 becomes
                // "02:05".
                videoCurrentSecond.text = castSecondToDateTime(second)

            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                super.onVideoDuration(youTubePlayer, duration)

                val videoDuration = view.findViewById<TextView>(R.id.videoDuration)
                videoDuration.text = "/" + castSecondToDateTime(duration)
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                super.onStateChange(youTubePlayer, state)

                when (state) {
                    // When a video ends, the broadcast is fetched again to pick up and play the
                    // next video.
                    PlayerConstants.PlayerState.ENDED -> {
                        loadBroadCastInfo()
                    }

                    // A pause is undone at once, so playback keeps following the broadcast
                    // schedule.
                    PlayerConstants.PlayerState.PAUSED -> {
                        youTubePlayer.play()
                    }
                    else -> {
                    }
                }
            }
        })

        // Drawable取得用のcontext
        val context: Context = ApplicationController.applicationContext()
        // 動画のミュートスイッチ
        view.findViewById<ImageButton>(R.id.videoVolumeSwitch).setOnClickListener {

            // Taps before the player is ready change neither the sound nor the icon.
            if (null != mYouTubePlayer) {
                if (isMute) {
                    mYouTubePlayer!!.unMute()
                    view.findViewById<ImageButton>(R.id.videoVolumeSwitch)
                        .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_on))
                    isMute = false
                } else {
                    mYouTubePlayer!!.mute()
                    view.findViewById<ImageButton>(R.id.videoVolumeSwitch)
                        .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_off))
                    isMute = true
                }
            }

        }

    }

    /**
     * Updates the adapter set by setBroadcastView; when the broadcast had no video yet, there is no
     * adapter and setBroadcastView builds the list and the player.
     */
    fun loadBroadCastInfo() {

        // 最新のbroadcastsInfoを取得
        val palaoService = PalaoApiService.createService()
        mDisposables.add(palaoService.getBroadcastsInfo(mBroadcast.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { broadcastsInfo ->
                    mBroadcast = broadcastsInfo.broadcast
                    mBinding.broadCast = mBroadcast

                    // If a video adapter exists its list is refreshed with loadVideos; if the cast
                    // gives null, meaning no adapter yet, setBroadcastView builds the list and
                    // player.
                    val videoRecyclerView = mView.findViewById<RecyclerView>(R.id.videoRecyclerView)
                    (videoRecyclerView.adapter as? VideoRecyclerViewAdapter)?.loadVideos(broadcastsInfo.broadcast.videos) ?: setBroadcastView(mView, mBinding)

                    // 新たに配信された動画で動画を切り替える
                    if (mBroadcast.videos.isNotEmpty() && null != mYouTubePlayer) {
                        val videoId = mBroadcast.videos[0].youtube_id
                        // 再生時間query計算
                        val startAt = DateFormatter.castUtcToDate(broadcastsInfo.broadcast.videos[0].start_at).time
                        val diffPlayTime = Date().time - startAt
                        val diffPlayTimeSecond = TimeUnit.MILLISECONDS.toSeconds(diffPlayTime).toFloat()
                        mYouTubePlayer!!.loadVideo(videoId, diffPlayTimeSecond)
                    }


                },
                {
                },
                {
                }
            ))
    }

    /**
     * Formats seconds as zero-padded minutes and seconds, truncating fractions. Example: 754.9
     * gives minute 12.58 to 12 and second 34.9 to 34, so "12:34"; 6000 gives "100:00", since
     * minutes are not capped at two digits.
     */
    private fun castSecondToDateTime(second: Float): String {
        val minute = second / 60
        val castSecond = second % 60
        val castMinute = minute.toInt()
        val castSecondText = castSecond.toInt()
        val outputMinute = if (10 <= castMinute) {
            "$castMinute"
        } else {
            "0$castMinute"
        }

        val outputSecond = if (10 <= castSecondText) {
            "$castSecondText"
        } else {
            "0$castSecondText"
        }

        return "$outputMinute:$outputSecond"
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Throws when the host context does not implement OnListFragmentInteractionListener, so the
     * request buttons can rely on a listener while attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnListFragmentInteractionListener"
            )
        }
    }

    override fun onResume() {
        // Skipped when no broadcast was passed, since there is no id to join.
        super.onResume()
        // Joins the broadcast while it is shown.
        if (::mBroadcast.isInitialized) PalaoSocket.connectBroadcast(mBroadcast.id)
    }

    override fun onPause() {
        super.onPause()
        // Leaves the broadcast while the fragment is not visible; onResume joins it again.
        if (::mBroadcast.isInitialized) PalaoSocket.disConnectBroadcast(mBroadcast.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with its view, so a pause and resume keep it playing. Requests
        // still running end here too.
        mView.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).release()
        // clear disposes the running requests but keeps the container usable, so a recreated view
        // can add new ones.
        mDisposables.clear()
    }

    /**
     * Receives taps on both request-video buttons, with the broadcast currently shown.
     */
    interface OnListFragmentInteractionListener {
        fun onClickYoutubeInteraction(broadcast: Broadcast?)
    }


}
