/*
 * Holds one Int, topic_id, as the only field of this data class.
 */
package me.mivalix.palao_android.data.response

data class PostTopicsResponse(
    val topic_id: Int
)
