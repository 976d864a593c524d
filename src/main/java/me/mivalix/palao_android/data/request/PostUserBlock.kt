/*
 * Pairs two string ids, the acting user_id and the blocked_id.
 */
package me.mivalix.palao_android.data.request

data class PostUserBlock(
    val user_id: String,
    val blocked_id: String
)
