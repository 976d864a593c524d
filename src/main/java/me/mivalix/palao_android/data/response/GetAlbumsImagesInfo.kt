/*
 * Wraps exactly one Image under the singular property image.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Image

data class GetAlbumsImagesInfo(val image:Image)
