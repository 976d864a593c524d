/*
 * Holds exactly one User value, unlike GetUsers, which holds a list.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.User

data class GetUserInfo(
    val user: User
)
