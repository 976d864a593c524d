/*
 * Has the same fields as the chat variant but is a distinct type, so one cannot stand in for the
 * other.
 */
package me.mivalix.palao_android.data.request

data class PutCommentsDelete(
    val user_id: String,
    val comment_id: Int
)
