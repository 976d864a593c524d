/*
 * Notification model: a notification with its topic, the users involved, an optional chat and an
 * album image, marked Serializable. Its helpers turn fields into display values: a trimmed date, a
 * background colour that depends on the opened state, and icon URLs and visibilities that switch
 * between a single-icon layout and a two-icon layout by how many users there are.
 */
package me.mivalix.palao_android.data

import android.view.View
import androidx.core.content.ContextCompat
import java.io.Serializable
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController

data class Notification(val id: Int,
                        val type: Int,
                        val title: String,
                        val message: String,
                        val topic: Topic,
                        val is_open: Boolean,
                        val created_at: String,
                        val users: ArrayList<User>,
                        val chat: Chat?,
                        val album_image: Image): Serializable {

    /**
     * Turns hyphens into slashes and removes characters 10 to 23, so only the first ten characters
     * of a 24-character timestamp remain; a shorter string throws.
     */
    fun toTime(): String {
        return created_at.replace("-", "/").removeRange(10, 24).toString()
    }

    /**
     * Opened notifications get palaoBackWhite and unopened ones get palaoWhite.
     */
    fun toBackGroundColor(): Int {
        val context = ApplicationController.applicationContext()
        return if (is_open) ContextCompat.getColor(context, R.color.palaoBackWhite)
        else ContextCompat.getColor(context, R.color.palaoWhite)
    }

    fun toUsersFirstIconUrl(): String? {
        if (!users.isEmpty()) {
            return users[0].icon_url
        }
        return null
    }

    fun toUsersSecondIconUrl(): String? {
        // The size check is needed because a single user gives the first icon but no second one.
        if (!users.isEmpty() && users.size > 1) {
            return users[1].icon_url
        }
        return null
    }

    /**
     * The single icon is visible when there are no users or only one; an empty list reaches the
     * same result through the final return.
     */
    fun toNotificationIconVisibility(): Int {
        if (!users.isEmpty()) {
            return when (users.size) {
                0,
                1 -> View.VISIBLE
                else -> View.GONE
            }
        }
        return View.VISIBLE
    }

    /**
     * Icon 1 and icon 2 appear only when there are two or more users, which is the reverse of the
     * single icon.
     */
    fun toNotificationIcon1Visibility(): Int {
        if (!users.isEmpty()) {
            return when (users.size) {
                0,
                1 -> View.GONE
                else -> View.VISIBLE
            }
        }
        return View.GONE
    }

    fun toNotificationIcon2Visibility(): Int {
        if (!users.isEmpty()) {
            return when (users.size) {
                0,
                1 -> View.GONE
                else -> View.VISIBLE
            }
        }
        return View.GONE
    }
}
