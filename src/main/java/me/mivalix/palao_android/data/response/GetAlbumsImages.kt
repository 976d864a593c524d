/*
 * Carries a mutable ArrayList of Image values under the images property.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Image

data class GetAlbumsImages(val images: ArrayList<Image>)
