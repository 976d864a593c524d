/*
 * Comment on a broadcast, shown as the poster's name and the posting time.
 */
package me.mivalix.palao_android.data

import java.io.Serializable
import me.mivalix.palao_android.DateFormatter

// 放送コメントモデル
data class BroadcastComment(
        val user: User,
        val content: String,
        val created_at: String) : Serializable {

    /**ユーザー名と時分を返す*/
    fun toUserName(): String {
        // The name and the hour-minute text of created_at are joined with a middle dot "・".
        return user.name + "・" + DateFormatter.castFieldHourMinutes(DateFormatter.castUtcToDate(created_at))
    }
}
