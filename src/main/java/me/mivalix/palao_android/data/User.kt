package me.mivalix.palao_android.data

import android.view.View
import java.io.Serializable

/**
 * @property id A user id.
 * @property uid Unique user id.
 * @property name A user name.
 * @property icon_url An icon url.
 * @property introduction A introduction for the user.
 * @property cover_url A cover url.
 * @property is_follow Whether follow or not.
 * @property is_self Whether self or not.
 */
data class User(
    val id: String,
    var uid: String?,
    var name: String,
    val icon_url: String?,
    val introduction: String?,
    val cover_url: String?,
    var is_follow: Boolean?,
    var is_self: Boolean?
) : Serializable{
    fun toMentionUserName(): String {
        return "＠${name}"
    }

    /**
     * A null uid still yields the bare full-width "＠", never an empty string.
     */
    fun toMentionUserId(): String {
        return if (uid != null) {
            "＠${uid}"
        } else {
            "＠"
        }
    }

    fun toIsFollow(): Boolean {
        // A null is_follow counts as not following, so toIsFollowText shows the unfollowed label.
        return is_follow ?: false
    }

    fun toIsFollowText(): String {
        return if (toIsFollow()) {
            "フォロー中"
        } else {
            "フォローする"
        }
    }

    private fun toIsSelf(): Boolean {
        return is_self ?: false
    }

    /**
     * A null is_self counts as not self, so the view stays VISIBLE; GONE also frees its layout
     * space.
     */
    fun toIsSelfVisibility(): Int {
        return if (toIsSelf()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
