/*
 * Carries a mutable ArrayList of Album values under the albums property.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Album

data class GetAlbums(val albums: ArrayList<Album>)
