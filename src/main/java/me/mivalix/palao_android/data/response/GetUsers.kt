/*
 * Wraps a mutable ArrayList of User values, the same shape as GetCommentsUser.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.User

data class GetUsers(
    val users: ArrayList<User>
)
