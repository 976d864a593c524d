/*
 * Exercises community chats end to end. openChat starts the app as a given user, opens a
 * community's room and then its chat; for community 1 it also waits for at least three loaded
 * comments. Tests read ChatComment objects back from the tags of bound rows through comments() and
 * row(), so only rows currently on screen are seen. Other users are simulated by socket.io clients
 * emitting chat_comment_send_text_event with textEvent payloads, and PalaoSteps provides fresh
 * communities and direct server calls. Server effects are checked in TestServer.log. pause() runs
 * between filling a field and sending.
 */
package me.mivalix.palao_android.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.databinding.FragmentRoomBinding
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.chat.ChatFragment
import me.mivalix.palao_android.ui.main.confirmationChatImage.ConfirmationChatImageFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import io.socket.client.IO
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Jobs 20–23: community 1's chat from the app's start, with the replacement server's socket rooms. */
@RunWith(AppTestRunner::class)
class ChatJobsTest {

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)!!

    /**
     * Looked up again on each call because a new ChatFragment has a new view.
     */
    private fun MainActivity.chatList() = current().requireView().findViewById<RecyclerView>(R.id.chatCommentRecyclerView)

    /** The comments the chat list shows, newest first. */
    private fun RecyclerView.comments(): List<ChatComment> = (0 until (adapter?.itemCount ?: 0))
            .mapNotNull { findViewHolderForAdapterPosition(it)?.itemView?.let { v -> v.getTag(v.id) as? ChatComment } }

    /**
     * Finds the bound row whose tagged comment has the same id. first{} throws if that row is not
     * bound, and the hard cast fails on a row tagged with anything else.
     */
    private fun RecyclerView.row(comment: ChatComment): View = (0 until adapter!!.itemCount)
            .mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }.first { (it.getTag(it.id) as ChatComment).id == comment.id }

    /** Lets a user's pause pass (the send buttons ignore taps within a second of the last one). */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A new user taps community 1 (or [communityId]) on the home screen, then the room's chat tile. */
    private fun openChat(userId: String, communityId: Int = 1): MainActivity {
        // commit() stores the started flag and user id synchronously, before the activity is
        // launched.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
        val activity = AppTest.launch()
        val home = activity.current().requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        var tile: View? = null
        AppTest.waitUntil {
            tile = (0 until (home.adapter?.itemCount ?: 0)).mapNotNull { home.findViewHolderForAdapterPosition(it)?.itemView }
                    .firstOrNull { (it.tag as? Community)?.id == communityId }
            tile != null
        }
        tile!!.performClick()
        AppTest.waitUntil { activity.current() is RoomFragment }
        val room = activity.current().requireView()
        // Waits until the room's binding holds its chat header, so the chat tile is tapped with
        // chat data loaded.
        AppTest.waitUntil { DataBindingUtil.getBinding<FragmentRoomBinding>(room)?.roomHeaderChat != null }
        room.findViewById<View>(R.id.roomChatLayout).performClick()
        AppTest.waitUntil { activity.current() is ChatFragment }
        // The three-comment wait applies only to community 1; fresh communities can have an empty
        // chat, so they return without waiting.
        if (communityId == 1) AppTest.waitUntil { (activity.chatList().adapter?.itemCount ?: 0) >= 3 && activity.chatList().comments().isNotEmpty() }
        return activity
    }

    /**
     * nanoTime makes each id unique, so each call yields a new user.
     */
    private fun user() = "ChatUser${System.nanoTime()}"

    /** What another user's app sends over the socket for a text comment in a chat. */
    private fun textEvent(userId: String, chatId: Int, content: String) = JSONObject().put("data", JSONObject()
            .put("user_id", userId).put("chat_id", chatId).put("content", content).put("mentioned_users", JSONArray()))

    @Test
    fun chatOpensInItsRoomWithTheFirstPageAndAsksForTheNext() {
        val userId = user()
        val logStart = TestServer.log.size
        val activity = openChat(userId)
        // The chat id is taken from the fragment, so later checks match whichever chat the room
        // opened.
        val chatId = (activity.current() as ChatFragment).getChat().id
        AppTest.waitUntil { TestServer.requested("POST /v2/chats/open/ 200", userId) }
        // The socket join for this chat's room must appear among log entries added since launch;
        // the scan holds the log's lock.
        assertTrue(synchronized(TestServer.log) { TestServer.log.drop(logStart).any { it.endsWith("join chat:$chatId") } })
        // Scrolled to the top of the first page, the list asks for the next 20 from its end.
        val list = activity.chatList()
        // The count loaded first; the next-page request must use it as its offset.
        val count = list.adapter!!.itemCount
        list.scrolledAtTheTopThrice()
        AppTest.waitUntil { list.comments().any { it.content == "こんにちは！" } }
        assertTrue(list.comments().all { it.chat_id == chatId })
        // For example, 20 loaded comments must lead to a request with offset=20&limit=20 for this
        // user.
        AppTest.waitUntil {
            synchronized(TestServer.log) { TestServer.log.any { it.startsWith("GET /v2/chats/comments/") && it.contains("user_id=$userId&offset=$count&limit=20") } }
        }
        // After a moment away from the app, another user's comment still arrives over the socket.
        list.scrollToPosition(0)
        // The name passed matches the socket room the chat joined above.
        awayAndBack("chat:$chatId")
        val other = IO.socket(TestServer.url).connect()
        try {
            // The content includes this test's user id, so the wait below cannot match a comment
            // from another test.
            other.emit("chat_comment_send_text_event", textEvent(user(), chatId, "$userId おかえり"))
            AppTest.waitUntil { list.comments().any { it.content == "$userId おかえり" } }
        } finally {
            other.disconnect()
        }
        // The topic with the chat's number is opened on its own account.
        AppTest.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://palao.example/?topic_id=$chatId")))
        // Opening the app from a view intent with topic_id equal to the chat id must produce a
        // topic open request for this user.
        AppTest.waitUntil { TestServer.requested("POST /v2/topics/open/", userId) }
        // In a chat of 22 comments, the next page is asked for once, however many scroll
        // callbacks come at its top end before it arrives.
        val writer = user()
        // A fresh community gives a chat that holds only the 22 comments posted here.
        val community = PalaoSteps.freshCommunity(writer)
        // Reads the community's first chat id directly from the server, as the writer.
        val longChat = JSONObject(PalaoSteps.server("GET", "chats/?community_id=$community&user_id=$writer")).getJSONArray("chats").getJSONObject(0).getInt("id")
        val poster = IO.socket(TestServer.url).connect()
        try {
            repeat(22) {
                poster.emit("chat_comment_send_text_event", textEvent(writer, longChat, "c$it"))
            }
            // Waits, reading with limit 100 so nothing is cut off, until the server holds all 22
            // comments before the chat screen opens.
            AppTest.waitUntil { JSONObject(PalaoSteps.server("GET", "chats/comments/?chat_id=$longChat&user_id=$writer&offset=0&limit=100")).getJSONArray("chat_comments").length() == 22 }
        } finally {
            poster.disconnect()
        }
        val paged = openChat(writer, community).chatList()
        // The first page holds 20 of the 22.
        AppTest.waitUntil { paged.adapter?.itemCount == 20 }
        paged.scrolledAtTheTopThrice()
        // The second page of two comments has arrived once the count reaches 22.
        AppTest.waitUntil { paged.adapter!!.itemCount >= 22 }
        idleFor(500)
        // PalaoSteps.rows gathers rows, and every id is read from its tag. 22 ids that are all
        // distinct show the second page was added once, not repeated, even though several
        // top-of-list callbacks came.
        val ids = PalaoSteps.rows(paged).mapNotNull { (it.getTag(it.id) as? ChatComment)?.id }
        assertEquals(22, ids.size)
        assertEquals(22, ids.distinct().size)
    }

    @Test
    fun textCommentWithReplyAndMentionComesBackOverTheSocketAndTakesAReaction() {
        val activity = openChat(user())
        val view = activity.current().requireView()
        val list = activity.chatList()
        // Type 0 is the type used by text comments in these tests.
        val target = list.comments().first { it.type == 0 }
        // Tapping a comment opens the reaction bar; its reply button makes the comment the reply target.
        list.row(target).findViewById<View>(R.id.chatCommentTextLayout).performClick()
        // Reaction image 5 acts as the reply button here, as the next assertion checks.
        view.findViewById<View>(R.id.chatCommentReactionClickImageView5).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setReplyChatCommentUserLayout).visibility)
        // The @ button lists the chat's commenters; tapping one mentions them.
        view.findViewById<View>(R.id.postChatCommentMention).performClick()
        val users = view.findViewById<RecyclerView>(R.id.chatCommentedUserRecyclerView)
        // The commenter list loads asynchronously, so its first row is awaited before being
        // tapped.
        AppTest.waitUntil { users.findViewHolderForAdapterPosition(0) != null }
        users.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val mentions = view.findViewById<RecyclerView>(R.id.chatMentionUserRecyclerView)
        // Exactly one user is in the mention list after one tap.
        assertEquals(1, mentions.adapter!!.itemCount)
        val text = "返信です ${System.nanoTime()}"
        view.findViewById<EditText>(R.id.postChatCommentText).setText(text)
        pause()
        view.findViewById<View>(R.id.postChatCommentButton).performClick()
        // A sent comment clears the field at once, before it comes back over the socket.
        assertEquals("", view.findViewById<EditText>(R.id.postChatCommentText).text.toString())
        var sent: ChatComment? = null
        AppTest.waitUntil { sent = list.comments().firstOrNull { it.content == text }; sent != null }
        // The comment received must keep its reply target and its single mention.
        assertEquals(target.id, sent!!.reply_comment!!.id)
        assertEquals(1, sent!!.mentions!!.size)
        AppTest.waitUntil { ShadowToast.showedToast("コメントを送信しました") }
        // A reaction on the new comment goes over the socket and the list is reloaded with it.
        list.row(sent!!).findViewById<View>(R.id.chatCommentTextLayout).performClick()
        view.findViewById<View>(R.id.chatCommentReactionClickImageView0).performClick()
        // Passes once the reloaded list has this comment with one type-0 reaction.
        AppTest.waitUntil { list.comments().firstOrNull { it.id == sent!!.id }?.reactions?.any { it.type == 0 && it.count == 1 } == true }
        // A reply and a mention picked here and left unsent stay with this chat: another chat's
        // comment goes out without them.
        list.row(target).findViewById<View>(R.id.chatCommentTextLayout).performClick()
        view.findViewById<View>(R.id.chatCommentReactionClickImageView5).performClick()
        // The commenter list is still open from before, so its first row is tapped again to
        // mention that user.
        users.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val secondUser = user()
        // A second activity opens another user's chat in a fresh community, where this test's
        // leftover reply and mention must not apply.
        val second = openChat(secondUser, PalaoSteps.freshCommunity(secondUser))
        val other = "別のチャット ${System.nanoTime()}"
        second.current().requireView().findViewById<EditText>(R.id.postChatCommentText).setText(other)
        pause()
        second.current().requireView().findViewById<View>(R.id.postChatCommentButton).performClick()
        var alone: ChatComment? = null
        AppTest.waitUntil { alone = second.chatList().comments().firstOrNull { it.content == other }; alone != null }
        assertEquals(null, alone!!.reply_comment)
        // The comment from the other chat must have no reply target and an empty mention list.
        assertEquals(0, alone!!.mentions!!.size)
    }

    @Test
    fun imageCommentIsPickedPreviewedAndSentOverTheSocket() {
        val userId = user()
        val activity = openChat(userId)
        // Read permission is granted so the image button starts the picker directly.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.current().requireView().findViewById<View>(R.id.postChatCommentImage).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Chat images are picked with request code 1006, unlike the album's 1007.
        assertEquals(1006, pick.requestCode)
        val file = File(activity.cacheDir, "chat.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppTest.waitUntil { activity.current() is ConfirmationChatImageFragment }
        val preview = activity.current().requireView()
        // The preview is awaited until its drawable is set, so the picked file must have decoded.
        AppTest.waitUntil { preview.findViewById<ImageView>(R.id.confirmationImage).drawable != null }
        preview.findViewById<View>(R.id.confirmationImageButton).performClick()
        AppTest.waitUntil { activity.current() is ChatFragment }
        // Type 1 is the type used by image comments in these tests; one posted by this user must
        // appear.
        AppTest.waitUntil { activity.chatList().comments().any { it.type == 1 && it.user.id == userId } }
    }

    @Test
    fun commentMenuMutesAndBlocksAndTheToolbarSharesTheChat() {
        val userId = user()
        val activity = openChat(userId)
        val list = activity.chatList()
        // Opens the comment's menu and clicks entry [item] in the latest AlertDialog; index 0 is
        // mute, 1 is block and 2 is report.
        fun choose(comment: ChatComment, item: Int) {
            list.row(comment).findViewById<View>(R.id.chatCommentMenu).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        }
        val muted = list.comments().first { it.type == 0 }
        choose(muted, 0)
        // The list must reload non-empty without the muted comment. The mute shows in the log as a
        // comment-block request.
        AppTest.waitUntil { ShadowToast.showedToast("ミュートにしました") && list.comments().isNotEmpty() && list.comments().none { it.id == muted.id } }
        assertTrue(TestServer.requested("POST /v2/chats/comments/block/ 200", userId))
        val blocked = list.comments().first { it.type == 0 }.user
        choose(list.comments().first { it.type == 0 }, 1)
        // The block toast names the user, and no comment by that user may remain in the list.
        AppTest.waitUntil { ShadowToast.showedToast("${blocked.name}をブロックしました") && list.comments().isNotEmpty() && list.comments().none { it.user.id == blocked.id } }
        assertTrue(TestServer.requested("POST /v2/user/block/ 200", userId))
        // The third item reports the comment by mail.
        activity.install("mail.app", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        val reported = list.comments().first { it.type == 0 }
        choose(reported, 2)
        // The report mail's text must include this comment's id.
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.contains("コメントID：${reported.id}"))
        // The toolbar's share item opens the share sheet; "copy link" puts the chat's page on the clipboard.
        val share = activity.findViewById<Toolbar>(R.id.palaoToolbar).menu.findItem(R.id.chat_comment_share)
        activity.onOptionsItemSelected(share)
        val view = activity.current().requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shareChat).visibility)
        view.findViewById<View>(R.id.shareChatCopyLink).performClick()
        val chatId = (activity.current() as ChatFragment).getChat().id
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link is END_POINT followed by "ogp/<chat id>/"; for example, chat 7 gives
        // END_POINT + "ogp/7/".
        assertEquals("${Constants.END_POINT}ogp/$chatId/", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying the link also hides the share panel.
        assertEquals(View.GONE, view.findViewById<View>(R.id.shareChat).visibility)
    }

    @Test
    fun blankTextIsNotSentTheFirstCommentHidesTheEmptyLabelAndBlockingYourselfIsRefused() {
        val userId = user()
        // A fresh community makes the chat empty, so the empty label can be seen going away.
        val activity = openChat(userId, PalaoSteps.freshCommunity(userId))
        val view = activity.current().requireView()
        val empty = view.findViewById<View>(R.id.noChatCommentText)
        AppTest.waitUntil { empty.visibility == View.VISIBLE }
        val field = view.findViewById<EditText>(R.id.postChatCommentText)
        field.setText("  ")
        pause()
        view.findViewById<View>(R.id.postChatCommentButton).performClick()
        // Whitespace-only text stays in the field, which shows it was not sent.
        assertEquals("  ", field.text.toString())
        field.setText("自分のコメント")
        pause()
        view.findViewById<View>(R.id.postChatCommentButton).performClick()
        val list = activity.chatList()
        AppTest.waitUntil { list.comments().any { it.user.id == userId } }
        // The first comment hides the empty label.
        assertEquals(View.GONE, empty.visibility)
        list.row(list.comments().first { it.user.id == userId }).findViewById<View>(R.id.chatCommentMenu).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        assertEquals("自分をブロックすることはできません", ShadowToast.getTextOfLatestToast())
        // The refusal happens before any block request reaches the server.
        assertTrue(!TestServer.requested("POST /v2/user/block/", userId))
    }
}
