/*
 * Holds one comment on an image and builds its header line, the author's name joined to the
 * creation hour and minute.
 */
package me.mivalix.palao_android.data

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone
import me.mivalix.palao_android.DateFormatter

data class ImageComment(
        val id: Int,
        val user: User,
        val content: String,
        val created_at: String) : Serializable {

    /**ユーザー名と時分を返す*/
    fun toUserName(): String {
        //created_atからdate型の生成
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The trailing Z in the pattern is a literal, so UTC must be set explicitly; parse throws
        // ParseException on a mismatched string.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateTime = dateFormat.parse(created_at)
        //dateTimeから時分の生成
        return user.name + "・" + DateFormatter.castFieldHourMinutes(dateTime)
    }
}
