/*
 * Socket.IO listener; call returns at once and ignores every argument passed.
 */
package me.mivalix.palao_android.ui.main

import io.socket.emitter.Emitter

internal object ChatLeaveResponseListener : Emitter.Listener {
    override fun call(vararg args: Any) {

    }
}
