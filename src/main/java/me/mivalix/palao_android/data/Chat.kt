/*
 * Chat summary whose comment count is given as decimal text for a counter view.
 */
package me.mivalix.palao_android.data

import java.io.Serializable

// チャットモデル
data class Chat(
        val id: Int,
        val community_id: Int,
        val comment_count: Int) : Serializable {

    fun toCommentCount(): String {
        return comment_count.toString()
    }
}
