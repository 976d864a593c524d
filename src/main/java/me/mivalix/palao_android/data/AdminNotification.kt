package me.mivalix.palao_android.data

import java.io.Serializable

// 運営からのお知らせモデル
data class AdminNotification(
        val id: Int,
        val title: String,
        val url: String,
        val image_url: String?,
        val created_at: String) : Serializable {

    /**
     * Same form as Notification.toTime: the first ten characters with dashes turned to slashes.
     */
    fun toTime(): String {
        return created_at.replace("-", "/").removeRange(10, 24).toString()
    }
}
