package me.mivalix.palao_android.data.request

/**
 * @property user_id current login user id.
 * @property chat_id The target chat id.
 */
data class PostChatsOpen(
    val user_id: String,
    val chat_id: Int
)
