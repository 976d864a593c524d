/*
 * Reloads the chat comments with the adapter's current item count; the fragment must be a
 * ChatFragment with its adapter set, or run throws.
 */
package me.mivalix.palao_android.ui.main

import androidx.fragment.app.Fragment
import me.mivalix.palao_android.ui.main.chat.ChatFragment

internal class ReloadChatCommentsRunnable(private val chatFragment: Fragment) : Runnable {
    override fun run() {
        (chatFragment as ChatFragment).loadChatsComments(false, chatFragment.mChatCommentRecyclerViewAdapter!!.itemCount)
    }
}
