/*
 * Pairs user and comment with an integer reaction type, value-compared as data.
 */
package me.mivalix.palao_android.data.request

data class PostCommentsReaction(
    val user_id: String,
    val comment_id: Int,
    val type: Int
)
