/*
 * Every getInstance call builds a new, separate repository, because nothing is cached.
 */
package me.mivalix.palao_android.ui.main.broadcast

class BroadcastRepository {

    companion object {

        @Synchronized
        fun getInstance(): BroadcastRepository {
            return BroadcastRepository()
        }

    }

}
