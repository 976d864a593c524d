/*
 * Wraps one required, non-null user id string.
 */
package me.mivalix.palao_android.data.request

data class PutUsersCreateFirebase(
    val user_id: String,
)
