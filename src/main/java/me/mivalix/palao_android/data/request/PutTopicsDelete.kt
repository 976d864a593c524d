/*
 * Pairs a user id with the integer id of one topic.
 */
package me.mivalix.palao_android.data.request

data class PutTopicsDelete(
    val user_id: String,
    val topic_id: Int,
)
