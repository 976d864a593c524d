/*
 * Immutable pair of a user id and a community id.
 */
package me.mivalix.palao_android.data.request

data class PostNotificationsOpen(
    val user_id: String,
    val community_id: Int
)
