/*
 * Wraps a mutable ArrayList of User values under the field name users.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.User

data class GetCommentsUser(
    val users: ArrayList<User>
)
