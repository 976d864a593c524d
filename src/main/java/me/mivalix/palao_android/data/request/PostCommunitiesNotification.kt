/*
 * Links a user to a community id with a boolean allow flag.
 */
package me.mivalix.palao_android.data.request

data class PostCommunitiesNotification(
    val user_id: String,
    val community_id: Int,
    val is_allow: Boolean
)
