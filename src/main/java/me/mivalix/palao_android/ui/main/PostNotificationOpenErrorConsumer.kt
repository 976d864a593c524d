/*
 * Error consumer whose accept ignores the throwable it receives.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer

internal object PostNotificationOpenErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
