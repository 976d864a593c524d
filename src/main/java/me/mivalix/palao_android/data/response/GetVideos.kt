/*
 * Wraps a mutable ArrayList of Video values in a single data class field.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Video

data class GetVideos(
    val videos: ArrayList<Video>
)
