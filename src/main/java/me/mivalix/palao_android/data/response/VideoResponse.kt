/*
 * Wraps a single Video object as the body of a response.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Video

data class VideoResponse(
    val video: Video
)
