/*
 * Holds a required user id plus nullable device id and token strings.
 */
package me.mivalix.palao_android.data.request

data class PutUsersImuutable(
    val user_id: String,
    val device_id: String?,
    val fcm_token: String?,
)
