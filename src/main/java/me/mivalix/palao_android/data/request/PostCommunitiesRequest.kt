/*
 * Same fields as PostCommunities, but its generated equals never matches those instances.
 */
package me.mivalix.palao_android.data.request

data class PostCommunitiesRequest(
    val user_id: String,
    val name: String,
    val image: String
)
