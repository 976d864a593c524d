package me.mivalix.palao_android.data.request

/**
 * Request body for add favorite.
 * @property user_id current login user id.
 * @property image_id The target image id.
 * @property is_favorite true is on that favorite of the image or false is not on that favorite.
 */
data class PostAlbumsImagesFavorite(
    val user_id: String,
    val image_id: Int,
    val is_favorite: Boolean
)
