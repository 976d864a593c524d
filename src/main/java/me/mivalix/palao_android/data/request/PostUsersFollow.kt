/*
 * Holds two string user ids plus is_follow, a Boolean flag.
 */
package me.mivalix.palao_android.data.request

data class PostUsersFollow(
    val user_id: String,
    val target_user_id: String,
    val is_follow: Boolean
)
