/*
 * Tests the live broadcast screen end to end. openBroadcast starts the app as a new user, goes
 * from the home list to a community's room, presses its live button, and waits for
 * BroadcastFragment to be ready. The tests read the shown broadcast through the fragment's data
 * binding. They read the player's state from the text of the player view's first child, in the
 * form "id @ Ns", with " (muted)" added when muted. A second viewer is simulated by opening a
 * socket.io client to TestServer.url and emitting video_request_event. Server effects are checked
 * in TestServer.log and through TestServer.requested.
 */
package me.mivalix.palao_android.jobs

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.socket.client.IO
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.databinding.FragmentBroadcastBinding
import me.mivalix.palao_android.databinding.FragmentRoomBinding
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.broadcast.BroadcastFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import me.mivalix.palao_android.ui.main.serchYoutubeVideo.SerchYoutubeVideoFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.abs

/** Jobs 24–26: community 1's live broadcast from the app's start, with the replacement server's socket rooms. */
@RunWith(AppTestRunner::class)
class BroadcastJobsTest {

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)!!

    /**
     * Read again on each call because the binding's broadCast object is replaced once the details
     * load, as the empty-broadcast test checks with an identity comparison.
     */
    private fun MainActivity.binding() = DataBindingUtil.getBinding<FragmentBroadcastBinding>(current().requireView())!!

    /** What the player stand-in shows: the video id and start second it was asked to play. */
    private fun MainActivity.player() = (current().requireView().findViewById<YouTubePlayerView>(R.id.youtubePlayerView).getChildAt(0) as TextView).text.toString()

    /**
     * Returns -1 when the list has no adapter yet, so a wait on >= 0 passes as soon as the list is
     * set up, even while it is empty.
     */
    private fun MainActivity.count(list: Int) = current().requireView().findViewById<RecyclerView>(list).adapter?.itemCount ?: -1

    /**
     * Advances the main looper two seconds so a send button that ignores quick repeat taps accepts
     * the next click.
     */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A new user taps the community on the home screen, then the room's live button; waits for community 1's player. */
    private fun openBroadcast(userId: String, community: Int = 1): MainActivity {
        // commit() stores the started flag and user id synchronously, before AppTest.launch
        // creates the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
        val activity = AppTest.launch()
        val home = activity.current().requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        var tile: View? = null
        AppTest.waitUntil {
            // Only bound home rows tagged with a Community are searched, and the search repeats
            // until the requested community's row appears.
            tile = (0 until (home.adapter?.itemCount ?: 0)).mapNotNull { home.findViewHolderForAdapterPosition(it)?.itemView }
                    .firstOrNull { (it.tag as? Community)?.id == community }
            tile != null
        }
        tile!!.performClick()
        AppTest.waitUntil { activity.current() is RoomFragment }
        val room = activity.current().requireView()
        // Waits until the room's binding holds its broadcast, so the live button has something to
        // open.
        AppTest.waitUntil { DataBindingUtil.getBinding<FragmentRoomBinding>(room)?.roomBroadcast != null }
        room.findViewById<View>(R.id.roomLiveNoBroadCastButton).performClick()
        AppTest.waitUntil { activity.current() is BroadcastFragment }
        // Only community 1 must also show a non-empty player; other communities may have an empty
        // queue, so for them only the comment list is awaited.
        AppTest.waitUntil { activity.count(R.id.broadCastCommentRecyclerView) >= 0 && (community != 1 || activity.player().isNotEmpty()) }
        return activity
    }

    /**
     * nanoTime makes each call a new user id, so every test starts as a user the server has not
     * seen.
     */
    private fun user() = "LiveUser${System.nanoTime()}"

    @Test
    fun broadcastPlaysTheCurrentVideoFromItsElapsedTimeWithItsVideosCommentsAndMute() {
        val userId = user()
        // The log size before launch; drop(logStart) below searches only the entries added by this
        // test.
        val logStart = TestServer.log.size
        val activity = openBroadcast(userId)
        val broadcast = activity.binding().broadCast!!
        // The scan holds the log's lock. The socket join for this broadcast's room must be among
        // the new entries.
        assertTrue(synchronized(TestServer.log) { TestServer.log.drop(logStart).any { it.endsWith("join broadcast:${broadcast.id}") } })
        assertTrue(TestServer.requested("GET /v2/broadcasts/info/?broadcast_id=${broadcast.id} 200"))
        assertTrue(TestServer.requested("GET /v2/broadcasts/comments/", userId))
        val current = broadcast.videos[0]
        // Parses the player text, for example "abc123 @ 42s" gives id "abc123" and second "42";
        // the !! fails the test if the text has another shape.
        val (id, second) = Regex("(\\S+) @ (\\d+)s").find(activity.player())!!.destructured
        assertEquals(current.youtube_id, id)
        // Seconds since the video's start_at. For a video started 90 s ago, the player should
        // start near second 90; up to 5 s of drift is accepted.
        val elapsed = (System.currentTimeMillis() - DateFormatter.castUtcToDate(current.start_at).time) / 1000
        assertTrue("$second vs $elapsed", abs(second.toLong() - elapsed) <= 5)
        assertEquals(broadcast.videos.size, activity.count(R.id.videoRecyclerView))
        val volume = activity.current().requireView().findViewById<View>(R.id.videoVolumeSwitch)
        // The volume switch toggles mute. Two clicks must add and then remove the " (muted)"
        // suffix.
        volume.performClick()
        assertTrue(activity.player().endsWith("(muted)"))
        volume.performClick()
        assertTrue(!activity.player().endsWith("(muted)"))
    }

    @Test
    fun commentGoesOverTheSocketAndCommentsAndVideosFromTheSocketShow() {
        val activity = openBroadcast(user())
        val view = activity.current().requireView()
        val comments = view.findViewById<RecyclerView>(R.id.broadCastCommentRecyclerView)
        val before = comments.adapter!!.itemCount
        val field = view.findViewById<EditText>(R.id.postBroadCastCommentText)
        // A blank comment is not sent and stays in the field.
        field.setText(" ")
        pause()
        view.findViewById<View>(R.id.postBroadCastCommentButton).performClick()
        // The blank text stays in the field, which shows it was not sent; a sent comment clears
        // the field, as checked next.
        assertEquals(" ", field.text.toString())
        val text = "ライブのコメント ${System.nanoTime()}"
        field.setText(text)
        pause()
        view.findViewById<View>(R.id.postBroadCastCommentButton).performClick()
        assertEquals("", field.text.toString())
        // New comments appear at position 0. The count must grow by exactly one and the top row
        // must show this comment's unique text.
        AppTest.waitUntil {
            comments.adapter!!.itemCount == before + 1 &&
                    comments.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.broadcastCommentTextView)?.text?.toString() == text
        }
        // Another viewer requests videos; they show in this viewer's video list.
        val videos = activity.count(R.id.videoRecyclerView)
        val requested = listOf("9bZkp7q19f0", "OPf0YbXqDm0", "fRh_vgS2dFE", "RgKAFK5djSk", "CevxZvSJLk8", "hT_nvWreIhg")
        // A separate client stands for another viewer. The finally block disconnects it even if
        // the wait fails.
        val other = IO.socket(TestServer.url)
        try {
            other.connect()
            requested.forEach {
                // Each request is nested under "data" with user_id, youtube_url and broadcast_id;
                // here the URLs use the short youtu.be form.
                other.emit("video_request_event", JSONObject().put("data", JSONObject()
                        .put("user_id", "OtherViewer").put("youtube_url", "https://youtu.be/$it").put("broadcast_id", activity.binding().broadCast!!.id)))
            }
            // Each of the six requests must add exactly one entry to this viewer's video list.
            AppTest.waitUntil { activity.count(R.id.videoRecyclerView) == videos + requested.size }
        } finally {
            other.disconnect()
        }
        assertTrue(activity.binding().broadCast!!.videos.any { it.youtube_id == "9bZkp7q19f0" })
        // On the video side, seen one row at a time, only the first video's row is highlighted,
        // recycled rows too.
        view.findViewById<View>(R.id.vectorButton).performClick()
        val list = view.findViewById<RecyclerView>(R.id.videoRecyclerView)
        AppTest.waitUntil { list.childCount > 0 && list.getChildAt(0).height > 0 }
        val rowHeight = list.getChildAt(0).height
        // Each pass forces the list to exactly one row's height with EXACTLY specs and lays it
        // out. Rows are then bound and recycled as the loop moves. A row must have a background if
        // and only if its adapter position is 0.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, list.width, rowHeight)
            (0 until list.childCount).map { list.getChildAt(it) }.forEach {
                assertEquals(list.getChildAdapterPosition(it) == 0, it.background != null)
            }
        }
    }

    @Test
    fun videoIsChosenOnTheYouTubePageAndRequested() {
        val activity = openBroadcast(user())
        val videos = activity.binding().broadCast!!.videos.size
        activity.current().requireView().findViewById<View>(R.id.requestVideoButton).performClick()
        AppTest.waitUntil { activity.current() is SerchYoutubeVideoFragment }
        val web = activity.current().requireView().findViewById<WebView>(R.id.serchYoutubeVideoWebView)
        // The search screen starts on the YouTube home page.
        assertEquals("https://www.youtube.com/", shadowOf(web).lastLoadedUrl)
        val choose = activity.findViewById<Button>(R.id.toolbarSaveButton)
        // The browser reports each page it shows; only a video page offers the choose button.
        val client = shadowOf(web).webViewClient
        client.doUpdateVisitedHistory(web, "https://m.youtube.com/results?search_query=music", false)
        assertEquals(View.GONE, choose.visibility)
        client.doUpdateVisitedHistory(web, "https://m.youtube.com/watch?v=kJQP7kiw5Fk", false)
        assertEquals(View.VISIBLE, choose.visibility)
        assertEquals("決定", choose.text.toString())
        pause()
        choose.performClick()
        AppTest.waitUntil { activity.current() is BroadcastFragment }
        // Choosing the video returns to the broadcast and adds exactly one video to its queue.
        AppTest.waitUntil { activity.binding().broadCast!!.videos.size == videos + 1 }
        assertTrue(activity.binding().broadCast!!.videos.any { it.youtube_id == "kJQP7kiw5Fk" })
    }

    @Test
    fun firstVideoOfAnEmptyBroadcastComesFromTheSocketAndPlays() {
        // Community 2 is used because its broadcast has no videos yet.
        val activity = openBroadcast(user(), 2)
        // The screen shows the room's broadcast until its details arrive (an empty queue still).
        val initial = activity.current().requireArguments().getSerializable("KEY_FOR_BROADCAST") as Broadcast
        AppTest.waitUntil { activity.binding().broadCast !== initial }
        assertEquals(View.VISIBLE, activity.current().requireView().findViewById<View>(R.id.noBroadCastText).visibility)
        // A moment away from the app keeps the screen in the broadcast, with its player.
        awayAndBack("broadcast:${initial.id}")
        // Here the request uses the full watch-page URL form, and its video must start in the
        // player as the first of the queue.
        val other = IO.socket(TestServer.url)
        try {
            other.connect()
            other.emit("video_request_event", JSONObject().put("data", JSONObject()
                    .put("user_id", "OtherViewer").put("youtube_url", "https://www.youtube.com/watch?v=JGwWNGJdvx8").put("broadcast_id", initial.id)))
            AppTest.waitUntil { activity.player().startsWith("JGwWNGJdvx8 @ ") }
        } finally {
            other.disconnect()
        }
        // Exactly one video is listed, and the empty label is hidden once a video plays.
        assertEquals(1, activity.count(R.id.videoRecyclerView))
        assertEquals(View.GONE, activity.current().requireView().findViewById<View>(R.id.noBroadCastText).visibility)
    }

    @Test
    fun liveScreenWithoutABroadcastShowsTheNoBroadcastState() {
        // Stores the started flag and a new user id, so the app opens directly as a returning
        // user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", user()).commit()
        val activity = AppTest.launch()
        // The topic list's live button passes null while its community has no broadcast.
        activity.onClickTopicHeaderListener(null)
        AppTest.waitUntil { activity.current() is BroadcastFragment }
        assertEquals(View.VISIBLE, activity.current().requireView().findViewById<View>(R.id.noBroadCastText).visibility)
        // With no broadcast, the toolbar still shows the LIVE title.
        assertEquals("LIVE", activity.findViewById<TextView>(R.id.toolbarTitleText).text.toString())
    }
}
