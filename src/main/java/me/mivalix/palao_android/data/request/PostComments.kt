/*
 * Immutable value bundling a user's comment text, topic, optional reply target and mentioned
 * users.
 */
package me.mivalix.palao_android.data.request

data class PostComments (
    val user_id: String,
    val topic_id: Int,
    val content: String,
    val reply_comment_id: Int?,
    val mentioned_users: ArrayList<String>
)
