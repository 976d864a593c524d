/*
 * Holds a string user_id and integer comment_id; data-class equality compares both fields.
 */
package me.mivalix.palao_android.data.request

data class PutChatsCommentsDelete(
    val user_id: String,
    val comment_id: Int
)
