package me.mivalix.palao_android.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.yalantis.ucrop.UCropActivity
import io.socket.client.IO
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.chat.ChatFragment
import me.mivalix.palao_android.ui.main.comment.CommentFragment
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.postTopic.PostTopicFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone
import java.util.UUID

/** Jobs 12–15 (room, topic list, posting a topic, topic menu), each from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopicJobsTest {

    @Test
    fun job12RoomShowsTilesLiveVideoFollowPagesAndBroadcastsFromTheSocket() {
        val me = newUser()
        val activity = start(me)
        val home = activity.waitFor<CommunityFragment>()
        val communities = home.requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        AppTest.waitUntil { (communities.adapter?.itemCount ?: 0) > 2 }
        val joins = count { it.startsWith("socket ") && it.endsWith(" join community:1") }
        val second = communities.laidOut().children().mapNotNull { it.tag as? Community }.first { it.id != 1 && it.item_type == 0 }
        communities.laidOut().children().first { (it.tag as? Community)?.id == 1 }.performClick()
        val view = activity.waitFor<RoomFragment>().requireView()
        AppTest.waitUntil { count { it.startsWith("socket ") && it.endsWith(" join community:1") } > joins }
        assertTrue(view.texts().contains("映画好き集まれ"))

        // the live tile plays the broadcast's video muted, from the time elapsed since it started
        val player = view.findViewById<YouTubePlayerView>(R.id.roomYoutubePlayerViewNoSound)
        AppTest.waitUntil { player.texts().any { it.isNotEmpty() } }
        assertPlaysAtElapsedTime(player, 1)

        // follow toggle: POST communities/follow/ and the count goes up by one
        val follow = view.findViewById<LinearLayout>(R.id.roomHeaderFollowButton)
        val followers = (follow.getChildAt(1) as TextView).text.filter { it.isDigit() }.toString().toInt()
        follow.performClick()
        AppTest.waitUntil { (follow.getChildAt(1) as TextView).text.filter { it.isDigit() }.toString() == "${followers + 1}" }
        assertTrue(TestServer.requested("POST /v2/communities/follow/", me))

        // header pages by tab
        view.findViewById<TabLayout>(R.id.roomHeaderTabLayout).getTabAt(1)!!.select()
        assertEquals(1, view.findViewById<ViewFlipper>(R.id.switchRoomHeader).displayedChild)

        // after a moment away from the app, another viewer comments on the broadcast: the socket's
        // broadcast reaches the live tile
        awayAndBack("community:1")
        val broadcastId = (activity.screen() as RoomFragment).broadcast!!.id
        val other = IO.socket(TestServer.url).connect()
        try {
            other.emit("broadcast_comment_event", JSONObject().put("user_id", newUser())
                    .put("broadcast_id", broadcastId).put("content", "$me watching"))
            val text = view.findViewById<TextView>(R.id.roomLiveViewerCommentText)
            AppTest.waitUntil { text.text.toString() == "$me watching" }
        } finally {
            other.disconnect()
        }

        // a second room opened over this one leaves it its own community and broadcast
        activity.onClickListCommunity(second)
        AppTest.waitUntil { (activity.screen() as? RoomFragment)?.getCommunity()?.id == second.id && activity.screen()!!.view != null }
        AppTest.waitUntil { (activity.screen() as RoomFragment).broadcast != null }
        activity.onBackPressed()
        val again = activity.waitFor<RoomFragment>()
        assertEquals(1, again.getCommunity().id)
        assertTrue(again.requireView().texts().contains("映画好き集まれ"))
        assertEquals(broadcastId, again.broadcast!!.id)

        // the chat tile opens the room's first chat
        AppTest.waitUntil { again.roomBinding.roomHeaderChat != null }
        again.requireView().findViewById<View>(R.id.roomChatLayout).performClick()
        activity.waitFor<ChatFragment>()
    }

    @Test
    fun job13TopicListPlaysTheHeaderVideoRefreshesAndOpensATopic() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?community_id=1")
        val list = activity.waitFor<TopicFragment>().requireView().findViewById<RecyclerView>(R.id.topicRecyclerView)
        AppTest.waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertTrue(TestServer.requested("GET /v2/communities/notifications/", me))
        assertTrue(TestServer.requested("GET /v2/topics/popular/", me))
        val shown = list.adapter!!.itemCount

        // header: the community's broadcast, muted, at its elapsed time
        val player = list.row(0).findViewById<YouTubePlayerView>(R.id.youtubePlayerViewNoSound)
        AppTest.waitUntil { player.texts().any { it.isNotEmpty() } }
        assertPlaysAtElapsedTime(player, 1)

        // pull to refresh reloads what the list shows
        var changes = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        (list.parent as SwipeRefreshLayout).pullToRefresh()
        AppTest.waitUntil { changes > 0 }
        assertEquals(shown, list.adapter!!.itemCount)

        // a tap opens the topic's comments
        val row = list.laidOut().children().first { it.tag is Topic }
        row.performClick()
        assertEquals((row.tag as Topic).id, activity.waitFor<CommentFragment>().topicId)

        // back on the list while the server is out of reach, its broadcasts fail to load, as it says
        whileServerDown {
            activity.onBackPressed()
            activity.waitFor<TopicFragment>()
            AppTest.waitUntil { ShadowToast.showedToast("通信に失敗しました") }
        }
    }

    @Test
    fun job13PagingToTheEndShowsEveryTopicOnceBesideThePopularOnes() {
        val me = newUser()
        val community = PalaoSteps.freshCommunity(me)
        val ids = (1..25).map {
            JSONObject(PalaoSteps.server("POST", "topics/", """{"user_id":"$me","title":"t$it","community_id":$community}""")).getInt("topic_id")
        }
        ids.take(3).forEach { PalaoSteps.server("POST", "topics/open/", """{"user_id":"SeedMio","topic_id":$it}""") }   // popular
        val activity = start(me, "https://palao.example/?community_id=$community")
        val list = activity.waitFor<TopicFragment>().requireView().findViewById<RecyclerView>(R.id.topicRecyclerView)
        AppTest.waitUntil { list.adapter?.itemCount == 24 }   // the header, 3 popular and the first 20 others
        list.scrollToPosition(23)
        AppTest.waitUntil { list.adapter!!.itemCount == 26 }
        assertEquals(ids, PalaoSteps.rows(list).mapNotNull { (it.tag as? Topic)?.id }.sorted())
    }

    @Test
    fun job14PostATopicWithACroppedImageFromTheTopicList() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?community_id=2")
        activity.waitFor<TopicFragment>()
        activity.findViewById<View>(R.id.bottomFab).performClick()
        val post = activity.waitFor<PostTopicFragment>()
        val save = activity.findViewById<View>(R.id.toolbarSaveButton)

        // publishing with neither a title nor an image is refused with the code's toast
        clickLater(save)
        assertEquals("画像とタイトルの両方を設定してください", ShadowToast.getTextOfLatestToast())

        // the image is picked, then cropped 29:16
        post.requireView().findViewById<View>(R.id.postTopicRoundKornerFrameLayout).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1004, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(png(activity, 580, 580)))
        cropAsUCropWould(activity)
        assertTrue(post.requireView().findViewById<ImageView>(R.id.postTopicImage).drawable != null)

        val title = "$me の新しいトピック"
        post.requireView().findViewById<EditText>(R.id.postTopicTitle).setText(title)
        assertEquals("${title.length}/50", post.requireView().findViewById<TextView>(R.id.postTopicTitleCharacterCounterText).text.toString())
        clickLater(save)

        // published, then the new topic opens
        val comments = activity.waitFor<CommentFragment>()
        assertEquals(title, comments.topic.title)
        assertEquals(1, count { it.startsWith("POST /v2/topics/ ") && it.contains("user_id=$me") })
        assertTrue(TestServer.requested("GET /v2/topics/info/", me))
        val stored = serverGet("topics/info/?user_id=$me&topic_id=${comments.topicId}")
        assertEquals(2, stored.getInt("community_id"))
        assertTrue(stored.toString(), stored.getJSONArray("images").getString(0).contains("_580_320."))
    }

    @Test
    fun job15TopicMenuSharesReportsMutesAndBlocksTheAuthor() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?community_id=1")
        val list = activity.waitFor<TopicFragment>().requireView().findViewById<RecyclerView>(R.id.topicRecyclerView)
        AppTest.waitUntil { (list.adapter?.itemCount ?: 0) > 2 }
        val topics = list.laidOut().children().filter { it.tag is Topic }
        topics[0].performClick()
        val comments = activity.waitFor<CommentFragment>()

        // share: the overlay's copy button puts the topic's link on the clipboard
        activity.menuItem(R.id.comment_share)
        comments.requireView().findViewById<View>(R.id.shareTopicCopyLink).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(Constants.END_POINT + "ogp/${comments.topicId}/", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // report by mail
        activity.install("mail.app", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        activity.menuItem(R.id.comment_report)
        assertEquals("通報", shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))

        // mute the topic: POST topics/block/, then back to the list
        activity.menuItem(R.id.comment_topic_mute)
        activity.waitFor<TopicFragment>()
        assertTrue(TestServer.requested("POST /v2/topics/block/", me))

        // block the author of another topic: POST user/block/, then back
        val list2 = (activity.screen() as TopicFragment).requireView().findViewById<RecyclerView>(R.id.topicRecyclerView)
        list2.laidOut().children().filter { it.tag is Topic }[1].performClick()
        activity.waitFor<CommentFragment>()
        activity.menuItem(R.id.comment_post_topic_user_block)
        activity.waitFor<TopicFragment>()
        assertTrue(TestServer.requested("POST /v2/user/block/", me))
    }

    @Test
    fun job13ToolbarButtonOpensTheCommunityDialogThatSwitchesItsNotifications() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?community_id=1")
        val topics = activity.waitFor<TopicFragment>()
        AppTest.waitUntil { TestServer.requested("GET /v2/communities/notifications/", me) && topics.getIsAllow() }
        activity.findViewById<View>(R.id.toolbarTitleButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.topicHeaderDialogCommentNotificationTextView)
        AppTest.waitUntil { text.text.toString() == "通知ON" }

        // the switch: POST communities/notifications/ with the toggled value, then the fragment reloads it
        dialog.findViewById<View>(R.id.topicHeaderDialogCommentNotificationButton).performClick()
        AppTest.waitUntil { text.text.toString() == "通知OFF" && !topics.getIsAllow() }
        assertTrue(TestServer.requested("POST /v2/communities/notifications/ 200", me))
        assertEquals(2, count { it.startsWith("GET /v2/communities/notifications/") && it.contains("user_id=$me") })
        assertEquals(false, serverGet("communities/notifications/?user_id=$me&community_id=1").getBoolean("is_allow"))

        dialog.findViewById<View>(R.id.topicHeaderDialogClose).performClick()
        assertTrue(!dialog.isShowing)
    }
}

// ---- shared by the job tests (TopicJobsTest, CommentJobsTest) ----

internal fun newUser(): String = "jobsC" + UUID.randomUUID().toString().substring(0, 8)

/** Starts the app as a returning user; [link] is the deep link the launching intent carries. */
internal fun start(userId: String, link: String? = null): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    return AppTest.launch(link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
}

internal fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

internal inline fun <reified T : Fragment> MainActivity.waitFor(): T {
    AppTest.waitUntil { screen() is T && screen()!!.view != null }
    return screen() as T
}

/** Selects a toolbar menu item as a tap would. */
internal fun MainActivity.menuItem(id: Int) {
    AppTest.waitUntil { findViewById<Toolbar>(R.id.palaoToolbar).menu.findItem(id) != null }
    onOptionsItemSelected(findViewById<Toolbar>(R.id.palaoToolbar).menu.findItem(id))
    AppTest.waitUntil { true }
}

/** Clicks after the screens' double-tap guard (1 s) has passed. */
internal fun clickLater(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    view.performClick()
    AppTest.waitUntil { true }
}

internal fun RecyclerView.laidOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return this
}

/** Runs [block] while the server is out of reach, then starts it again from its seed. */
internal fun whileServerDown(block: () -> Unit) {
    TestServer.down()
    try {
        block()
    } finally {
        TestServer.up()
    }
}

/** Lets [millis] pass on the wall clock, running what arrives meanwhile. */
internal fun idleFor(millis: Long) {
    val until = System.currentTimeMillis() + millis
    AppTest.waitUntil { System.currentTimeMillis() > until }
}

/** A moment away from the app: paused and resumed, then in [room] (e.g. "chat:1") on the server again. */
internal fun awayAndBack(room: String) {
    val joins = count { it.startsWith("socket ") && it.endsWith(" join $room") }
    AppTest.controller.pause()
    AppTest.waitUntil { !ApplicationController.mSocket.connected() }
    AppTest.controller.resume()
    AppTest.waitUntil { count { it.startsWith("socket ") && it.endsWith(" join $room") } > joins }
}

/** Pulls the list down far enough to refresh it. */
internal fun SwipeRefreshLayout.pullToRefresh() {
    isRefreshing = true
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Lays the list out at once at its size, as its next frame would. */
internal fun RecyclerView.layOut() {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
}

/** Three scroll callbacks at the list's oldest end, as a drag there gives, before a page can arrive. */
internal fun RecyclerView.scrolledAtTheTopThrice() {
    scrollToPosition(adapter!!.itemCount - 1)
    layOut()
    val dispatch = RecyclerView::class.java.getDeclaredMethod("dispatchOnScrolled", Int::class.java, Int::class.java).apply { isAccessible = true }
    repeat(3) { dispatch.invoke(this, 0, 0) }
}

internal fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

internal fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

internal fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> children().flatMap { it.texts() }
    else -> emptyList()
}

internal fun count(line: (String) -> Boolean): Int = synchronized(TestServer.log) { TestServer.log.count(line) }

internal fun serverGet(path: String): JSONObject = JSONObject(URL(TestServer.url + "v2/" + path).readText())

/** An app on the device whose activity answers [filter]. */
internal fun MainActivity.install(packageName: String, filter: IntentFilter) {
    val component = ComponentName(packageName, "$packageName.Main")
    shadowOf(packageManager).addActivityIfNotPresent(component)
    shadowOf(packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
}

/** A picked image: a PNG of the given size in the app's cache dir. */
internal fun png(activity: Activity, width: Int, height: Int): Uri {
    val file = File(activity.cacheDir, "picked_${width}x$height.png")
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Runs the crop screen the app started and hands its result back, as Android would. */
internal fun cropAsUCropWould(activity: MainActivity) {
    val crop = shadowOf(activity).nextStartedActivityForResult
    val ucrop = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).create().get()
    shadowOf(activity).receiveResult(crop.intent, shadowOf(ucrop).resultCode, shadowOf(ucrop).resultIntent)
    AppTest.waitUntil { true }
}

/** The player shows "<video id> @ <start>s (muted)": the first video, from the seconds since it started. */
internal fun assertPlaysAtElapsedTime(player: View, communityId: Int) {
    val video = serverGet("broadcasts/?community_id=$communityId").getJSONArray("broadcasts")
            .getJSONObject(0).getJSONArray("videos").getJSONObject(0)
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
    val elapsed = (System.currentTimeMillis() - format.parse(video.getString("start_at"))!!.time) / 1000
    val label = player.texts().first { it.isNotEmpty() }
    val match = Regex("(.+) @ (\\d+)s \\(muted\\)").matchEntire(label) ?: throw AssertionError(label)
    assertEquals(video.getString("youtube_id"), match.groupValues[1])
    // the broadcast's queue loops, so the video may have started over in between
    val off = Math.floorMod(match.groupValues[2].toLong() - elapsed, video.getLong("time"))
    assertTrue("$label, elapsed $elapsed", Math.min(off, video.getLong("time") - off) <= 3)
}
