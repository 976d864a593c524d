/*
 * Wraps one ChatComment as comment; equality and copy come from the data class.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.ChatComment

data class ChatCommentResponse(val comment: ChatComment)
