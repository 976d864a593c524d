/*
 * Holds one topic comment and derives display values from it: HTML-styled content, a user label
 * with the hour and minute of posting, and visibility flags and counts for reaction types 0
 * through 4. All derived values come from the immutable constructor fields, so the methods share
 * no state and can be called in any order. reply_comment nests the same type, and only its
 * presence decides the reply visibility.
 */
package me.mivalix.palao_android.data

import android.text.Html
import android.text.TextUtils
import android.view.View
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone
import me.mivalix.palao_android.DateFormatter

data class Comment(val id: Int,
                   val user: User,
                   val topic_id: Int,
                   val type: Int,
                   val content: String,
                   val reactions: ArrayList<Reaction>,
                   val reply_comment: Comment?,
                   val mentions: ArrayList<User>?,
                   val created_at: String): Serializable {
    /**
     * Red mention lines come first, each prefixed "@ " and ended with a line break, then the
     * escaped body with newlines turned into <br>. Escaping both keeps characters such as < in
     * names or text literal after Html.fromHtml.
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
        // The pattern treats the trailing Z as a literal, so the timezone is set to UTC here. A
        // string that does not match throws ParseException.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = dateFormat.parse(created_at)
        return "${user.name}・${DateFormatter.castFieldHourMinutes(date)}"
    }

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
     * Stops at the first matching type and returns its count. For example, reactions of type 2
     * with count 3 and type 2 with count 5 give 3 for type 2.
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
