/*
 * Drives the app end to end through the comment screen, from launch to the assertions, checking
 * its list against what the replacement server stores. Each test starts an activity at a deep
 * link, waits for CommentFragment and its RecyclerView adapter, then acts through views and checks
 * the rows by item view type. In these checks, type 0 is a text comment, 1 an image comment, 2 a
 * date row and 3 the topic header. The private helpers at the end seed topics with comments, pick
 * rows and dialog items, and read stored comments back.
 */
package me.mivalix.palao_android.jobs

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.ui.main.comment.CommentFragment
import me.mivalix.palao_android.ui.main.confirmationImage.ConfirmationImageFragment
import me.mivalix.palao_android.ui.main.showImage.ShowImageFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.TimeZone

/** Jobs 16–19 (comments, posting, image comments, comment menu and sharing), each from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommentJobsTest {

    @Test
    fun job16CommentsShowDateRowsForEveryDayAndTheTopicHeader() {
        val me = newUser()
        // Community 3 opens on its topic list, and the test reaches the comment screen by tapping
        // a topic row there.
        val activity = start(me, "https://palao.example/?community_id=3")
        val topics = activity.waitFor<TopicFragment>().requireView().findViewById<RecyclerView>(R.id.topicRecyclerView)
        AppTest.waitUntil { (topics.adapter?.itemCount ?: 0) > 1 }
        // Rows carry their Topic as the view tag, so the row is found by the title in its tag
        // rather than by its position.
        val row = topics.laidOut().children().first { (it.tag as? Topic)?.title == "駅近で落ち着けるカフェ" }
        row.performClick()
        val fragment = activity.waitFor<CommentFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { list.adapter != null }
        // The topic counts as opened only once the server has seen POST topics/open/ from this
        // user, so the list compared below is the one that followed that call.
        AppTest.waitUntil { TestServer.requested("POST /v2/topics/open/", me) }

        // newest first; after each day's comments a date row; the topic header last
        val comments = serverGet("comments/?user_id=$me&topic_id=${fragment.topicId}&offset=0&limit=20&sort_type=desc")
                .getJSONArray("comments")
        // Timestamps are parsed as UTC, but the day format on the next line has no zone set, so
        // days are compared in the JVM's default zone.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val days = (0 until comments.length()).map { SimpleDateFormat("yyyy/MM/dd").format(utc.parse(comments.getJSONObject(it).getString("created_at"))!!) }
        val expected = ArrayList<Int>()
        // For days [A, A, B] this gives 0,0,2 then 0,2, and with the header added on the next line
        // the expected types are [0,0,2,0,2,3].
        days.forEachIndexed { i, day -> expected.add(0); if (i == days.lastIndex || days[i + 1] != day) expected.add(2) }
        expected.add(3)
        val adapter = list.adapter!!
        assertEquals(expected, (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        // The seeded topic must span at least three days, or the date-row layout checked above
        // would be trivial.
        assertTrue(days.distinct().size >= 3)
        val labels = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 2 }.map { list.row(it).texts().joinToString() }
        // Every date label must appear once; a repeated day would make this distinct list shorter
        // than the raw one.
        assertEquals(labels.distinct(), labels)
        assertTrue(list.row(adapter.itemCount - 1).texts().contains("駅近で落ち着けるカフェ"))

        // a topic of 22 comments: at the oldest end the next 20 are asked for once, however often
        // the list is laid out there before they arrive
        val longer = topicWithComments(me, 22)
        val paged = start(me, "https://palao.example/?topic_id=$longer").waitFor<CommentFragment>().requireView()
                .findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { paged.adapter != null }
        paged.scrolledAtTheTopThrice()
        AppTest.waitUntil { paged.adapter!!.getItemViewType(paged.adapter!!.itemCount - 1) == 3 }
        // All 22 comments present as type-0 rows means the second page, at offset 20, arrived and
        // was merged.
        assertEquals(22, (0 until paged.adapter!!.itemCount).count { paged.adapter!!.getItemViewType(it) == 0 })
        // Exactly one request for offset 20, despite three layouts at the oldest end, shows the
        // next-page load is not repeated while it is pending.
        assertEquals(1, count { it.startsWith("GET /v2/comments/?user_id=$me&topic_id=$longer&offset=20&limit=20&") })
    }

    @Test
    fun job17PostATextCommentWithReplyAndMentionThenReact() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?topic_id=1")
        val fragment = activity.waitFor<CommentFragment>()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { list.adapter != null }

        // an empty comment is not sent
        clickLater(view.findViewById(R.id.postCommentButton))

        // mention a user from the commented-users list (GET comments/user/)
        view.findViewById<View>(R.id.postCommentMention).performClick()
        val users = view.findViewById<RecyclerView>(R.id.commentedUserRecyclerView)
        AppTest.waitUntil { (users.adapter?.itemCount ?: 0) > 0 }
        users.row(0).performClick()
        val mentions = view.findViewById<RecyclerView>(R.id.mentionUserRecyclerView)
        assertEquals(View.VISIBLE, mentions.visibility)
        assertEquals(1, mentions.adapter!!.itemCount)

        // reply: tap a text comment, then the reply button of the reaction bar
        val replied = firstTextRow(list)
        replied.findViewById<View>(R.id.commentTextLayout).performClick()
        view.findViewById<View>(R.id.commentReactionClickImageView5).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setReplyCommentUserLayout).visibility)
        // The reply target is read from the fragment now, before posting clears it, so the stored
        // reply_comment id can be compared after the post.
        val repliedId = fragment.replyCommentId!!

        val text = "$me says hi"
        view.findViewById<EditText>(R.id.postCommentText).setText(text)
        clickLater(view.findViewById(R.id.postCommentButton))
        // Newest comments come first, so the posted text is expected in row 0.
        AppTest.waitUntil { list.row(0).texts().any { it.contains(text) } }
        assertEquals(3, list.adapter!!.getItemViewType(list.adapter!!.itemCount - 1))
        val posted = storedComment(me, 1, text)
        assertEquals(repliedId, posted.getJSONObject("reply_comment").getInt("id"))
        assertEquals(1, posted.getJSONArray("mentions").length())
        // The trailing space after comments/ keeps startsWith from also counting paths such as
        // POST /v2/comments/reaction/.
        assertEquals(1, count { it.startsWith("POST /v2/comments/ ") && it.contains("user_id=$me") })

        // react to the new comment
        list.row(0).findViewById<View>(R.id.commentTextLayout).performClick()
        view.findViewById<View>(R.id.commentReactionClickImageView0).performClick()
        // Reactions are read back from the server by matching the comment text, because the new
        // comment's id is not known to the test.
        AppTest.waitUntil { storedComment(me, 1, text).getJSONArray("reactions").length() == 1 }
        assertTrue(TestServer.requested("POST /v2/comments/reaction/", me))

        // a mention picked here and left unsent stays with this topic; in a topic of 19 comments,
        // the 20th goes out without it and the list still ends in the topic header
        view.findViewById<View>(R.id.postCommentMention).performClick()
        users.row(0).performClick()
        // With 19 comments seeded, the posted one is the 20th and fills the first page of 20
        // exactly, the edge where the header must still come last.
        val nineteen = topicWithComments(me, 19)
        val next = start(me, "https://palao.example/?topic_id=$nineteen").waitFor<CommentFragment>().requireView()
        val nextList = next.findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { nextList.adapter != null }
        next.findViewById<EditText>(R.id.postCommentText).setText("$me twentieth")
        clickLater(next.findViewById(R.id.postCommentButton))
        AppTest.waitUntil { nextList.row(0).texts().any { it.contains("$me twentieth") } }
        assertEquals(3, nextList.adapter!!.getItemViewType(nextList.adapter!!.itemCount - 1))
        // The mention picked in topic 1 was never sent, so the comment in the other topic carries
        // no mentions.
        assertEquals(0, storedComment(me, nineteen, "$me twentieth").getJSONArray("mentions").length())
    }

    @Test
    fun job18PostAnImageCommentAfterItsPreviewAndOpenItFullSize() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?topic_id=2")
        val fragment = activity.waitFor<CommentFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { list.adapter != null }

        fragment.requireView().findViewById<View>(R.id.postCommentImage).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The image picker must be started for result with request code 1002; the result below is
        // fed back under the same intent.
        assertEquals(1002, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(png(activity, 600, 300)))
        val preview = activity.waitFor<ConfirmationImageFragment>()
        preview.requireView().findViewById<View>(R.id.confirmationImageButton).performClick()

        activity.waitFor<CommentFragment>()
        AppTest.waitUntil { TestServer.requested("POST /v2/comments/image/", me) }
        // The fragment is fetched again from the screen, since the preview step replaced the view
        // the first reference pointed to.
        val list2 = (activity.screen() as CommentFragment).requireView().findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { list2.adapter != null && list2.adapter!!.getItemViewType(0) == 1 }
        val url = serverGet("comments/?user_id=$me&topic_id=2&offset=0&limit=1&sort_type=desc")
                .getJSONArray("comments").getJSONObject(0).getString("content")
        // The stored content URL carries the picked image's size, 600 by 300.
        assertTrue(url, url.contains("_600_300."))

        // the row shows the image at its own proportions (600 x 300)
        val image = list2.row(0).findViewById<ImageView>(R.id.commentImageView)
        // The image may load as a BitmapDrawable or as another drawable type, so either the bitmap
        // width or the intrinsic width of 600 is accepted.
        AppTest.waitUntil(20000) { (image.drawable as? BitmapDrawable)?.bitmap?.width == 600 || image.drawable?.intrinsicWidth == 600 }
        assertEquals(300, image.drawable.intrinsicHeight)

        // a tap opens it full size
        image.performClick()
        assertEquals(url, activity.waitFor<ShowImageFragment>().imageUrl)
    }

    @Test
    fun job19CommentMenuLongPressUserDialogAndSharing() {
        val me = newUser()
        val activity = start(me, "https://palao.example/?topic_id=1")
        val fragment = activity.waitFor<CommentFragment>()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.commentRecyclerView)
        AppTest.waitUntil { list.adapter != null }
        // The comment count before muting; the mute must lower it by exactly one.
        val before = fragment.commentsSize()

        // the user dialog
        firstTextRow(list).findViewById<View>(R.id.commentUserIcon).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.dialogUserName).texts()[0].isNotEmpty())
        dialog.dismiss()

        // long press: mute the comment (POST comments/block/), and it leaves the list
        firstTextRow(list).performLongClick()
        choose(0)
        AppTest.waitUntil { fragment.commentsSize() == before - 1 }
        assertTrue(TestServer.requested("POST /v2/comments/block/", me))

        // the menu button: report by mail, then block the user (POST user/block/)
        activity.install("mail.app", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        firstTextRow(list).findViewById<View>(R.id.commentMenu).performClick()
        // Item 2 of the comment menu starts the mail intent, whose subject line is checked on the
        // next line.
        choose(2)
        assertEquals("通報", shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        firstTextRow(list).findViewById<View>(R.id.commentMenu).performClick()
        choose(1)
        AppTest.waitUntil { TestServer.requested("POST /v2/user/block/", me) }

        // share the topic: Twitter gets the link; LINE, not installed, is named in a toast
        activity.install("com.twitter.android", IntentFilter(Intent.ACTION_SEND).apply { addDataType("image/png") })
        activity.menuItem(R.id.comment_share)
        view.findViewById<View>(R.id.shareTopicTwitter).performClick()
        val shared = shadowOf(activity).nextStartedActivity
        assertEquals("com.twitter.android", shared.`package`)
        // The shared text is the hashtag, a blank line and the OGP link of topic 1 under
        // Constants.END_POINT.
        assertEquals("#Palao\n\n" + Constants.END_POINT + "ogp/1/", shared.getStringExtra(Intent.EXTRA_TEXT))
        activity.menuItem(R.id.comment_share)
        view.findViewById<View>(R.id.shareTopicLine).performClick()
        assertEquals("jp.naver.line.androidがインストールされていません", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Lays the list out first, then returns the row of the first adapter position of type 0, so
     * date rows and the header are skipped; it throws when no text comment exists.
     */
    private fun firstTextRow(list: RecyclerView): View {
        val adapter = list.laidOut().adapter!!
        return list.row((0 until adapter.itemCount).first { adapter.getItemViewType(it) == 0 })
    }

    /** Taps item [index] of the dialog the app just showed. */
    private fun choose(index: Int) {
        // Only the most recent dialog is used, and it must be an AlertDialog with a list; the
        // click passes no view, just the position and an id equal to it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        AppTest.waitUntil { true }
    }

    /** A new topic in community 1 with [comments] comments by [userId]; its id. */
    private fun topicWithComments(userId: String, comments: Int): Int {
        // Adding System.nanoTime() to the title keeps topics from repeated runs by the same user
        // distinct.
        val id = JSONObject(PalaoSteps.server("POST", "topics/", """{"user_id":"$userId","title":"$userId ${System.nanoTime()}","community_id":1}""")).getInt("topic_id")
        // The comments are posted one by one with contents c0, c1 and so on, so with 22 the last
        // one is c21.
        repeat(comments) { PalaoSteps.server("POST", "comments/", """{"user_id":"$userId","topic_id":$id,"content":"c$it"}""") }
        return id
    }

    private fun storedComment(userId: String, topicId: Int, text: String): JSONObject {
        // Only the newest 100 comments are searched, and first throws NoSuchElementException when
        // no comment has exactly this content.
        val comments = serverGet("comments/?user_id=$userId&topic_id=$topicId&offset=0&limit=100&sort_type=desc").getJSONArray("comments")
        return (0 until comments.length()).map { comments.getJSONObject(it) }.first { it.getString("content") == text }
    }
}
