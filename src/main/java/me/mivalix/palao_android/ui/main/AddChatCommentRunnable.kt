/*
 * Hands a chat comment response's comment to ChatFragment.addChatComment; the stored Fragment must
 * be a ChatFragment, or the cast throws.
 */
package me.mivalix.palao_android.ui.main

import androidx.fragment.app.Fragment
import me.mivalix.palao_android.data.response.ChatCommentResponse
import me.mivalix.palao_android.ui.main.chat.ChatFragment

internal class AddChatCommentRunnable(private val chatFragment: Fragment, private val commentResponse: ChatCommentResponse) : Runnable {
    override fun run() {
        (chatFragment as ChatFragment).addChatComment(commentResponse.comment)
    }
}
