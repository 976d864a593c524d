/*
 * Carries an image string with its extension, topic, user and optional mentions.
 */
package me.mivalix.palao_android.data.request

data class PostCommentsImage (
    val user_id: String,
    val topic_id: Int,
    val image: String,
    val mentioned_users: ArrayList<Int>?,
    val extension: String
)
