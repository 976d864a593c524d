/*
 * Application subclass that, when constructed, stores itself for a global context lookup and
 * creates the shared Socket.IO client for the configured endpoint without connecting it.
 */
package me.mivalix.palao_android.application

import android.app.Application
import android.content.Context

import io.socket.client.IO
import io.socket.client.Socket

import me.mivalix.palao_android.Constants

class ApplicationController :Application() {
    companion object{
        private var instance : ApplicationController? = null
        fun applicationContext() : Context {
            // Throws if called before the Application instance has been constructed.
            return instance!!.applicationContext
        }
        var kazu = 0
        lateinit var mSocket : Socket
    }

    init {
        instance = this
        mSocket = IO.socket(Constants.WEB_SOCKET_END_POINT)
    }
}
