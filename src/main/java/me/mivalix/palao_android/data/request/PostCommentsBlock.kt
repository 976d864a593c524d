/*
 * Immutable pair naming the user and the comment id to block.
 */
package me.mivalix.palao_android.data.request

data class PostCommentsBlock (
    val user_id: String,
    val comment_id: Int
)
