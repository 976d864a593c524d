package me.mivalix.palao_android.data.request

/**
 * Request body for upload images.
 * @property user_id current login user id.
 * @property album_id A source album id that uploaded image belongs to.
 * @property images Uploading images.
 */
data class PostAlbumsImages(
    val user_id: String,
    val album_id: Int,
    val images: ArrayList<RequestImage>
)
