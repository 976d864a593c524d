package me.mivalix.palao_android.data

import android.view.View
import java.io.Serializable

// 放送モデル
data class Broadcast(
        val id: Int,
        val commnunity_id: Int,
        val videos: ArrayList<Video>,
        val comment: BroadcastComment?) : Serializable {

    fun viewerCommentText(): String {
        return comment?.content ?: ""
    }

    fun toVideoCounter(): String {
        return videos.size.toString()
    }

    /**
     * Drives the no-broadcast views, so they show only while there is no video.
     */
    fun existsVideoVisibility(): Int {
        return if (videos.isEmpty()) View.VISIBLE else View.GONE
    }

    fun toFirstVideoTitle(): String {
        return if (videos.isNotEmpty()) videos[0].title else ""
    }
}
