/*
 * Immutable pair of a string user_id and an integer topic_id.
 */
package me.mivalix.palao_android.data.request

data class PostTopicsBlock(
    val user_id: String,
    val topic_id: Int
)
