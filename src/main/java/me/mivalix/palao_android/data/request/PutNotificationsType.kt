/*
 * Holds a user id, an integer notification type and an on/off flag.
 */
package me.mivalix.palao_android.data.request

data class PutNotificationsType(
    val user_id: String,
    val type: Int,
    val is_enabled: Boolean,
)
