/*
 * Wraps one chat message and turns its fields into display values: styled body text, a
 * name-and-time label, and per-type reaction visibility and counts. Each display method reads only
 * the immutable constructor fields, so calls can come in any order and can repeat. The reaction
 * helpers scan the list for a given type code, and the public accessors fix those codes at 0
 * through 4.
 */
package me.mivalix.palao_android.data

import android.text.Html
import android.text.TextUtils
import android.view.View
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone
import me.mivalix.palao_android.DateFormatter

data class ChatComment(val id: Int,
                       val type: Int,
                       val content: String,
                       val user: User,
                       val reactions: ArrayList<Reaction>,
                       val reply_comment: ChatComment?,
                       val mentions: ArrayList<User>?,
                       val created_at: String,
                       val chat_id: Int?): Serializable {
    /**
     * Mention names and the body are HTML-escaped before being joined with tags, so user text
     * cannot inject markup. For mentions A and B and content "hi\nyo", the string before parsing
     * is a red font block "@ A<br>@ B<br>" followed by "hi<br>yo".
     */
    fun toContentText(): CharSequence {
        var result = ""
        mentions?.let { mentions ->
            if(mentions.isNotEmpty()) {
                result += "<font color=\"Red\">"
                mentions.forEach { mention ->
                    result += "@ ${TextUtils.htmlEncode(mention.name)}<br>"
                }
                result += "</font>"
            }
        }
        result += TextUtils.htmlEncode(this.content).replace("\n", "<br>")

        return Html.fromHtml(result)
    }

    fun toUserName(): String {
        // created_at must match this UTC pattern exactly, otherwise parse throws ParseException.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = dateFormat.parse(created_at)
        return "${user.name}・${DateFormatter.castFieldHourMinutes(date)}"
    }

    /**
     * Returns true on the first reaction whose type matches, and an empty list gives false.
     */
    private fun isReactionTypeVisibility(reactionType: Int): Boolean {
        reactions.let {
            if(it.isNotEmpty()) {
                it.forEach {
                    if(it.type == reactionType) return true
                }
            }
        }
        return false
    }

    /**
     * Only the first reaction of a matching type counts, so a duplicate entry for the same type is
     * ignored, and no match yields 0.
     */
    private fun reactionTypeCount(reactionType: Int): Int {
        reactions.let {
            if(it.isNotEmpty()) {
                it.forEach {
                    if(it.type == reactionType) return it.count
                }
            }
        }
        return 0
    }

    fun toReactionsVisibility(): Int = if(reactions.isNotEmpty()) View.VISIBLE else View.GONE

    fun toReaction0Visibility(): Int = if(isReactionTypeVisibility(0)) View.VISIBLE else View.GONE
    fun toReaction0Count(): String = reactionTypeCount(0).toString()

    fun toReaction1Visibility(): Int = if(isReactionTypeVisibility(1)) View.VISIBLE else View.GONE
    fun toReaction1Count(): String = reactionTypeCount(1).toString()

    fun toReaction2Visibility(): Int = if(isReactionTypeVisibility(2)) View.VISIBLE else View.GONE
    fun toReaction2Count(): String = reactionTypeCount(2).toString()

    fun toReaction3Visibility(): Int = if(isReactionTypeVisibility(3)) View.VISIBLE else View.GONE
    fun toReaction3Count(): String = reactionTypeCount(3).toString()

    fun toReaction4Visibility(): Int = if(isReactionTypeVisibility(4)) View.VISIBLE else View.GONE
    fun toReaction4Count(): String = reactionTypeCount(4).toString()

    fun toReplyCommentVisibility(): Int = if(reply_comment != null) View.VISIBLE else View.GONE
}
