package me.mivalix.palao_android.data.request

/**
 * Request body for posting comments.
 * @property user_id current login user id.
 * @property content comments content.
 * @property image_id The comments source image id.
 */
data class PostAlbumsImagesComments(
    val user_id: String,
    val content: String,
    val image_id: Int
)
