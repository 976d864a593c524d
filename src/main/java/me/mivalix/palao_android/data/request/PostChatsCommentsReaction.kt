package me.mivalix.palao_android.data.request

/**
 * Request body for reaction comments.
 * @property user_id current login user id.
 * @property comment_id that target comment id.
 * @property type reaction type.
 */
data class PostChatsCommentsReaction(
    val user_id: String,
    val comment_id: Int,
    val type: Int
)
