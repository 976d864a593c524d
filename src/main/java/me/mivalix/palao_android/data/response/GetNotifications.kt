/*
 * Wraps a mutable ArrayList of Notification values in a single data class field.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Notification

data class GetNotifications(
    val notifications: ArrayList<Notification>
)
