/*
 * Socket.IO listener whose call accepts any arguments and does nothing with them.
 */
package me.mivalix.palao_android.ui.main

import io.socket.emitter.Emitter

internal object SocketConnectListener : Emitter.Listener {
    override fun call(vararg args: Any) {

    }
}
