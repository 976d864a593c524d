/*
 * Holds one community as a serializable data class and turns its fields into the strings,
 * visibility flag and drawable that a view binds. follower_count and is_follow are var, so the
 * follow state can change in place, and the button text and background track is_follow on each
 * call.
 */
package me.mivalix.palao_android.data

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import java.io.Serializable
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController

data class Community(
        val id: Int,
        val name: String,
        val url: String,
        val topic_count: Int,
        val cover_url: String,
        val manage_user: User?,
        val description: String,
        var follower_count: Int,
        val unread_count: Int,
        var is_follow: Boolean,
        val item_type: Int = 0) : Serializable {

    fun topicCount(): String {
        return topic_count.toString()
    }

    fun toFollowerCount(): String {
        return follower_count.toString()
    }

    fun toUnreadCountVisibility(): Int {
        // The unread badge shows only for a followed community with a nonzero count; for example,
        // unread_count 3 with is_follow false gives GONE.
        return if (unread_count != 0 && is_follow) View.VISIBLE else View.GONE
    }

    fun toUnreadCount(): String {
        return unread_count.toString()
    }

    fun toRegistrationButtonText(): String {
        return if (is_follow) "コミュニティ登録を解除" else "コミュニティ登録"
    }

    fun toRegistrationButtonBackground(): Drawable? {
        // Drawables are loaded with the application-wide context, and getDrawable can return null,
        // hence the nullable return type.
        val context = ApplicationController.applicationContext()
        return if (is_follow) {
            ContextCompat.getDrawable(context, R.drawable.selector_registration_community_background_no)
        } else {
            ContextCompat.getDrawable(context, R.drawable.selector_registration_community_background)
        }
    }
}
