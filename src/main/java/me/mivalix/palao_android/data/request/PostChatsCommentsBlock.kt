package me.mivalix.palao_android.data.request

/**
 * Request body for blocking comments.
 * @property user_id current login user id.
 * @property comment_id that target comment id.
 */
data class PostChatsCommentsBlock(
    val user_id: String,
    val comment_id: Int
)
