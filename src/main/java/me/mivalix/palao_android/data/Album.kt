/*
 * Album summary whose image count is given as decimal text for a counter view.
 */
package me.mivalix.palao_android.data

import java.io.Serializable

// アルバムモデル
data class Album(
        val id: Int,
        val commnunity_id: Int,
        val image_count: Int) : Serializable {

    fun toImageCount(): String {
        return image_count.toString()
    }
}
