/*
 * Ignores the event's arguments and posts ChatCommentSentToastRunnable to the main looper, so the
 * toast is shown on the UI thread.
 */
package me.mivalix.palao_android.ui.main

import android.os.Handler
import android.os.Looper
import io.socket.emitter.Emitter

internal object ChatCommentSendEventStatusListener : Emitter.Listener {
    override fun call(vararg args: Any) {
        val mainHandler = Handler(Looper.getMainLooper())

        try {
            mainHandler.post(ChatCommentSentToastRunnable)
        } catch (ignored: Exception) {

        }

    }
}
