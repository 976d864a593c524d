/*
 * Wraps one image URL, and toString returns that URL.
 */
package me.mivalix.palao_android.data

import java.io.Serializable

// トピックイメージモデル
data class TopicImage(val url: String) : Serializable {

    override fun toString(): String {
        return url
    }

}
