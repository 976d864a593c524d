/*
 * Wraps exactly one Album under the singular property album.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Album

data class GetAlbumsInfo(val album: Album)
