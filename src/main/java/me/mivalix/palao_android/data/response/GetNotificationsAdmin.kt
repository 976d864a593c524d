/*
 * Holds AdminNotification values in a read-only List, unlike the ArrayList used by the other list
 * wrappers here.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.AdminNotification

data class GetNotificationsAdmin(
    val admin_notifications: List<AdminNotification>
)
