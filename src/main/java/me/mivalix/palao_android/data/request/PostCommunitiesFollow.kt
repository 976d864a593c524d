/*
 * Links a user to a community id with a boolean follow flag.
 */
package me.mivalix.palao_android.data.request

data class PostCommunitiesFollow(
    val user_id: String,
    val community_id: Int,
    val is_follow: Boolean
)
