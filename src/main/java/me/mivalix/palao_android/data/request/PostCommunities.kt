/*
 * Immutable value holding a user id with a community's name and image.
 */
package me.mivalix.palao_android.data.request

data class PostCommunities(
    val user_id: String,
    val name: String,
    val image: String
)
