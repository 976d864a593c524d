/*
 * Carries a mutable ArrayList of Chat values under the chats property.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Chat

data class GetChats(val chats: ArrayList<Chat>)
