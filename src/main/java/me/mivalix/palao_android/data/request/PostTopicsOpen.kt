/*
 * Same two fields as the block variant: string user_id and integer topic_id.
 */
package me.mivalix.palao_android.data.request

data class PostTopicsOpen(
    val user_id: String,
    val topic_id: Int
)
