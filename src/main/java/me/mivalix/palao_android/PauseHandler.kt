package me.mivalix.palao_android

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Handler that holds the messages arriving while paused and hands them on at resume.
 */
abstract class PauseHandler : Handler(Looper.getMainLooper()) {

    private val messageQueueBuffer = ArrayList<Message>()

    private var paused = false

    fun resume() {
        paused = false
        // Replayed in arrival order.
        while (messageQueueBuffer.isNotEmpty()) {
            sendMessage(messageQueueBuffer.removeAt(0))
        }
    }

    fun pause() {
        paused = true
    }

    /**
     * Whether a message arriving while paused is kept for resume.
     */
    abstract fun storeMessage(message: Message): Boolean

    abstract fun processMessage(message: Message)

    override fun handleMessage(msg: Message) {
        if (paused) {
            if (storeMessage(msg)) {
                // The Message itself is recycled after dispatch, so a copy is kept.
                messageQueueBuffer.add(Message.obtain(msg))
            }
        } else {
            processMessage(msg)
        }
    }
}
