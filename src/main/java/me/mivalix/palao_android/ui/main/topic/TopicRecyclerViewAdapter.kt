/*
 * Shows a list whose first row is a broadcast header and whose other rows are topics. The header
 * holds a muted YouTube player that joins the first broadcast's first video at the time elapsed
 * since that video's start. getItemViewType splits rows into type 0 (header) and type 1 (topic).
 * onCreateViewHolder and onBindViewHolder then inflate, bind and wire clicks to the listener, and
 * attach a player listener to the header only once. The header holder and the ready player are
 * kept in fields, so loadBroadcastInfo can refetch the broadcast when playback ends or stalls and
 * load the new video. add, loadTopics and loadBroadcast replace a list and redraw every row.
 */
package me.mivalix.palao_android.ui.main.topic

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.Video
import me.mivalix.palao_android.service.PalaoApiService

/**
 * [RecyclerView.Adapter] that displays a broadcast header followed by [Topic] items
 * and makes calls to the specified [TopicFragment.OnListFragmentInteractionListener].
 */
class TopicRecyclerViewAdapter(
    private var mValues: List<Topic>, private var mBroadcasts: List<Broadcast>,
    private val mListener: TopicFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<TopicRecyclerViewAdapter.ViewHolder>() {

    /**
     * Set on every header bind. loadBroadcastInfo rebinds the header through it and does nothing
     * while it is null.
     */
    private var mTopicHeaderHolder: ViewHolder? = null
    /**
     * Set only once the header player reports ready, so loadBroadcastInfo does nothing before
     * that.
     */
    private var mYouTubePlayer: YouTubePlayer? = null
    /**
     * The header player view that has this adapter's listener, so a rebind adds no second one.
     */
    private var mListenedPlayerView: YouTubePlayerView? = null
    /**
     * Number of rows before the first topic, subtracted from a position to index mValues: position
     * 3 reads mValues[2].
     */
    private var exceptionItemCounter = 1
    private val mOnClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Topic row tags are set in onBindViewHolder; a view whose tag is not a Topic makes
            // this cast throw.
            val item = view.tag as Topic
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener?.onListTopicFragmentInteraction(item)
        }
    }
    private val mOnClickBroadcastListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The header button's tag is set only when a broadcast exists, so with no broadcasts
            // the listener receives null.
            val item = view.tag
            if (item is Broadcast) {
                mListener?.onClickTopicHeaderListener(item)
            } else {
                mListener?.onClickTopicHeaderListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType comes from getItemViewType: 0 inflates the header layout, and any other value
        // inflates a topic row.
        val holder = when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.topic_header, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.topic, parent, false)
                ViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // With no broadcasts the header's binding variable keeps whatever it held before.
                if (mBroadcasts.isNotEmpty()) {
                    // binding variable id of the header's broadcast
                    holder.mBinding.setVariable(BR.topicHeader, mBroadcasts[0])
                }
            }
            1 -> {
                // Topic rows start at position 1, so subtracting the header count gives the list
                // index.
                val topic = mValues[position - exceptionItemCounter]
                // binding variable id of the row's topic
                holder.mBinding.setVariable(BR.topic, topic)
            }

        }
        // Applies the variables set above now rather than on the next frame, so a recycled row is
        // not drawn with its previous item's data.
        holder.mBinding.executePendingBindings()

        if (holder.itemViewType == 0) {
            mTopicHeaderHolder = holder
            // Only a first broadcast with at least one video hides the "no broadcast" views and
            // starts the player; otherwise the else branch shows them.
            if (mBroadcasts.isNotEmpty() && mBroadcasts[0].videos.isNotEmpty()) {

                // The first video of the first broadcast is the one played.
                val video: Video? = mBroadcasts[0].videos[0]
                video?.also {
                    val noBroadCastMessage =
                        holder.mView.findViewById<TextView>(R.id.noBroadCastTextTopicHeader)
                    noBroadCastMessage.visibility = View.GONE

                    val noBroadCastImage =
                        holder.mView.findViewById<ImageView>(R.id.noBroadCastImageTopicHeader)
                    noBroadCastImage.visibility = View.GONE

                    val youtubeId = it.youtube_id
                    val startAtUTC = it.start_at
                    // Worked example: if start_at was 90.5 seconds ago, diff is 90500 ms and
                    // toSeconds truncates it to 90, so playback starts at 90.0 s. A start_at in
                    // the future gives a negative value.
                    val startAt = DateFormatter.castUtcToDate(startAtUTC)
                    val currentDate = Date()
                    val diff = currentDate.time - startAt.time
                    val startFrom = TimeUnit.MILLISECONDS.toSeconds(diff).toFloat()

                    val youTubePlayerView =
                        holder.mView.findViewById<YouTubePlayerView>(R.id.youtubePlayerViewNoSound)
                    // A rebind of the same header keeps the listener it already has.
                    if (youTubePlayerView === mListenedPlayerView) return@also
                    mListenedPlayerView = youTubePlayerView
                    // Shared by onStateChange and the delayed check it posts; each added listener
                    // has its own flag.
                    var isBuffering = false
                    youTubePlayerView.addYouTubePlayerListener(object :
                        AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            // Stored so loadBroadcastInfo can load a new video into this same
                            // player.
                            mYouTubePlayer = youTubePlayer
                            youTubePlayer.mute()
                            // youtubeId and startFrom are captured at bind time, so the offset is
                            // not recomputed when onReady fires later.
                            youTubePlayer.loadVideo(youtubeId, startFrom)
                        }

                        override fun onStateChange(
                            youTubePlayer: YouTubePlayer,
                            state: PlayerConstants.PlayerState
                        ) {
                            super.onStateChange(youTubePlayer, state)
                            when (state) {
                                PlayerConstants.PlayerState.PLAYING -> isBuffering = false
                                // A pause is undone at once, so the header keeps playing.
                                PlayerConstants.PlayerState.PAUSED -> youTubePlayer.play()
                                PlayerConstants.PlayerState.BUFFERING -> {
                                    isBuffering = true
                                    // Reload the broadcast if it is still buffering after 3 seconds
                                    val mHandler = Handler()
                                    // Each BUFFERING event posts its own check. If PLAYING arrives
                                    // within 3000 ms the flag is false and nothing happens;
                                    // otherwise the broadcast is reloaded.
                                    mHandler.postDelayed({
                                        if (isBuffering) {
                                            loadBroadcastInfo()
                                        }
                                    }, 3000)
                                }
                                // When the video ends, the broadcast is refetched to pick up its
                                // current first video.
                                PlayerConstants.PlayerState.ENDED -> loadBroadcastInfo()
                                else -> {}


                            }

                        }
                    })
                }
            } else {
                // Reached when there is no broadcast or the first broadcast has no videos.
                val noBroadCastMessage =
                    holder.mView.findViewById<TextView>(R.id.noBroadCastTextTopicHeader)
                noBroadCastMessage.visibility = View.VISIBLE

                val noBroadCastImage =
                    holder.mView.findViewById<ImageView>(R.id.noBroadCastImageTopicHeader)
                noBroadCastImage.visibility = View.VISIBLE

            }

        }

        when (holder.itemViewType) {
            0 -> {

                // The header button gets its listener on every bind, whether or not a broadcast
                // exists.
                val button = holder.mView.findViewById<Button>(R.id.broadCastButtonTopicHeader)
                if (mBroadcasts.isNotEmpty()) {
                    button.tag = mBroadcasts[0]
                }
                button.setOnClickListener(mOnClickBroadcastListener)
            }
            1 -> {
                // The row's tag is what mOnClickListener reads back when the row is tapped.
                with(holder.mView) {
                    tag = mValues[position - exceptionItemCounter]
                    setOnClickListener(mOnClickListener)
                }
            }

        }
    }

    /**
     * Refetches mBroadcasts[0] by id on the io scheduler and handles the result on the main
     * thread. It rebinds the header to the fetched broadcast and loads its first video at the
     * elapsed offset, using the same math as onBindViewHolder. It needs both the header holder and
     * a ready player, and it reads index 0 of mBroadcasts. The error and completion handlers do
     * nothing.
     */
    fun loadBroadcastInfo() {
        if (mTopicHeaderHolder != null && mYouTubePlayer != null) {
            PalaoApiService.createService().getBroadcastsInfo(mBroadcasts[0].id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> // onNext
                    mTopicHeaderHolder!!.mBinding.setVariable(BR.topicHeader, response.broadcast)
                    // Without videos the header data is updated but the player keeps its current
                    // video.
                    if (response.broadcast.videos.isNotEmpty()) {
                        val youtubeId = response.broadcast.videos[0].youtube_id
                        val startAtUTC = response.broadcast.videos[0].start_at
                        val startAt = DateFormatter.castUtcToDate(startAtUTC)
                        val currentDate = Date()
                        val diff = currentDate.time - startAt.time
                        val startFrom = TimeUnit.MILLISECONDS.toSeconds(diff).toFloat()
                        mYouTubePlayer!!.loadVideo(youtubeId, startFrom)
                    }

                },
                    { error -> // onError

                    },
                    { // onComplete

                    })
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty topic list still shows the header.
        return mValues.size + 1
    }

    fun add(topics: List<Topic>) {
        // Builds a new concatenated list instead of mutating the old one, then redraws every row
        // including the header.
        mValues = mValues + topics
        notifyDataSetChanged()
    }

    fun loadTopics(topics: List<Topic>) {
        mValues = topics
        notifyDataSetChanged()
    }

    /**
     * Counts topics only, excluding the header row that getItemCount includes.
     */
    fun getTopicsCount(): Int {
        return mValues.size
    }

    fun loadBroadcast(broadcasts: List<Broadcast>) {
        // Rebinding the same header view does not add another player listener, so this updates the
        // header data but starts no new video; a new video comes only through loadBroadcastInfo.
        mBroadcasts = broadcasts
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header.
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Holds a header or topic view together with its data binding.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * bind returns null for a layout without data binding, and the !! makes that throw when
         * the holder is created.
         */
        val mBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }

}
