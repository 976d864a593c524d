package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.User

/**
 * Carries a mutable ArrayList of User values under the users property.
 */
data class GetChatsCommentsUsers(val users: ArrayList<User>)
