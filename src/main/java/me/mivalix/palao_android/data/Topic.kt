/*
 * Topic model: a topic with its creator, images, comments and counters, marked Serializable. Its
 * helpers turn fields into display strings and visibilities. The elapsed-time helper is shared by
 * toTime and the header name. It compares the UTC creation time with the current UTC date, hour
 * and minute, and the result becomes coarser as those parts stop matching.
 */
package me.mivalix.palao_android.data

import android.view.View
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import me.mivalix.palao_android.DateCollector
import me.mivalix.palao_android.DateFormatter

// トピックモデル
data class Topic(val id: Int,
                 val title: String,
                 val community_id: Int,
                 val created_user: User,
                 val created_at: String,
                 val images: List<String>,
                 val comment_count: Int,
                 val comments: List<Comment>,
                 val notification_count: Int,
                 val is_comment_checked: Boolean,
                 val comment_latest_at: String,
                 val total_viewers: Int)
    : Serializable {

    /**
     * Only the title is returned, so anything that renders a Topic as text shows its title.
     */
    override fun toString(): String {
        return title
    }

    fun toCommentCount(): String {
        return comment_count.toString()
    }

    fun toTotalViewers(): String {
        return total_viewers.toString()
    }

    fun toCreatedUserIconUrl(): String? {
        return created_user.icon_url
    }

    /**
     * The hot marker shows at 30 comments or more, so 29 hides it and 30 shows it.
     */
    fun toHotVisibility(): Int {
        return if (comment_count >= 30) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The first image is used if there is one, then the creator's icon, then null.
     */
    fun toTopicImage(): String? {
        if (!images.isEmpty()) {
            return images[0]
        } else if (created_user.icon_url != null) {
            return created_user.icon_url
        }
        return null
    }

    fun toTime(): String {
        return getElapsedTime()
    }

    fun toTopicHeaderUserName(): String {
        return created_user.name + "・" + getElapsedTime()
    }

    /**
     * With the same date, hour and minute the result is "たった今". With the same hour, created at
     * minute 5 and now minute 42, it is "37分前". With the same date only, the hour difference is
     * taken without minutes, so 9:50 to 10:10 gives "1時間前".
     */
    private fun getElapsedTime(): String {
        val date: Date = DateFormatter.castUtcToDate(created_at)
        return if (DateFormatter.castDateToUtcDate(date) == DateCollector.getNowUtcDate()) {
            if (DateFormatter.castDateToUtcHour(date) == DateCollector.getNowUtcHour()) {
                if (DateFormatter.castDateToUtcMinutes(date) == DateCollector.getNowUtcMinutes()) {
                    "たった今"
                } else {
                    val elapsedTime = DateFormatter.castTimeToInt(DateCollector.getNowUtcMinutes()) - DateFormatter.castTimeToInt(DateFormatter.castDateToUtcMinutes(date))

                    "${elapsedTime}分前"
                }
            } else {
                val elapsedTime = DateFormatter.castTimeToInt(DateCollector.getNowUtcHour()) - DateFormatter.castTimeToInt(DateFormatter.castDateToUtcHour(date))
                "${elapsedTime}時間前"
            }
        } else {
            // On another date it shows the full date in the device's default time zone.
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            sdf.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
            sdf.format(date)
        }
    }
}
