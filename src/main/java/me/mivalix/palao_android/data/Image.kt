/*
 * Holds one posted image with its owner, mutable favorite and comment counts, and creation time,
 * and formats these for display. toTime delegates to getElapsedTime, which compares the UTC
 * creation time with the current UTC time by date, then hour, then minute, returning a date or a
 * relative label.
 */
package me.mivalix.palao_android.data

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone
import me.mivalix.palao_android.DateCollector
import me.mivalix.palao_android.DateFormatter

data class Image(
        val id: Int,
        val user: User,
        val image_url: String,
        var favorite_count: Int,
        var is_favorite: Boolean,
        val created_at: String,
        var comment_count: Int) : Serializable {

    /**お気に入り数*/
    fun toFavoriteCount(): String {
        return favorite_count.toString()
    }

    /**コメント数*/
    fun toCommentCount(): String {
        return comment_count.toString()
    }

    /**作成日時からの経過時間*/
    fun toTime(): String {
        return getElapsedTime()
    }

    /**作成日時から現在時刻までの経過時間を返す。日付が違う場合は日付を返す*/
    private fun getElapsedTime(): String {
        //全てUTC
        val rootTime = DateFormatter.castUtcToDate(created_at)
        //UTC
        val now = DateCollector.getNowUtcDate()
        //日付が違う
        return if (DateFormatter.castDateToUtcDate(rootTime) != now) {
            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            // The date branch formats in the device's default zone, while every comparison above
            // uses UTC values.
            dateFormat.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
            dateFormat.format(rootTime)
        } else {
            val hour = DateFormatter.castDateToUtcHour(rootTime)//UTC
            //時間が違う
            return if (hour != DateCollector.getNowUtcHour()) {
                val hour2 = DateFormatter.castTimeToInt(DateCollector.getNowUtcHour())
                // Reached only when the UTC dates match; hours subtract as plain integers, so
                // created at 09 and now 11 gives 2時間前.
                val hour1 = DateFormatter.castTimeToInt(hour)
                (hour2 - hour1).toString() + "時間前"
            } else {
                //時間が同じ
                val minutes = DateFormatter.castDateToUtcMinutes(rootTime)//UTC
                //分が違う
                return if (minutes != DateCollector.getNowUtcMinutes()) {
                    val minutes2 = DateFormatter.castTimeToInt(DateCollector.getNowUtcMinutes())
                    // Reached only when date and hour both match; created at minute 05 and now 42
                    // gives 37分前, and an equal minute returns たった今.
                    val minutes1 = DateFormatter.castTimeToInt(minutes)
                    (minutes2 - minutes1).toString() + "分前"
                } else "たった今"
            }
        }
    }
}
