package me.mivalix.palao_android.data

import java.io.Serializable

import me.mivalix.palao_android.DateFormatter

/**
 * @property id A original video Id.
 * @property youtube_id A youtube video id.
 * @property title A video title.
 * @property time A video length.
 * @property start_at A video's broadcast start time.
 * @property thumbnail_url A video's thumbnail image url.
 * @property broadcast_id A broadcast id.
 * @property user Uploaded user data.
 */
data class Video(
    val id: Int,
    val youtube_id: String,
    val title: String,
    val time: Int,
    val start_at: String,
    val thumbnail_url: String,
    val broadcast_id: Int,
    val user: User
) : Serializable {
    /**
     * The raw start_at string goes through DateFormatter before display, and the result always
     * ends with "〜" to read as a start time.
     */
    fun toStartTime(): String {
        val startAt = DateFormatter.castUtcToDate(start_at)
        return "${DateFormatter.castDateToFieldDayTime(startAt)}〜"
    }
}
