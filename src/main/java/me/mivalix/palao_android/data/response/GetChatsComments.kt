/*
 * Holds ChatComment items in a mutable ArrayList named chat_comments.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.ChatComment

data class GetChatsComments(val chat_comments: ArrayList<ChatComment>)
