/*
 * Status consumer whose accept ignores the status, true or false, and returns at once.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.data.response.Status

internal object PostNotificationOpenStatusConsumer : Consumer<Status> {
    override fun accept(status: Status) {

    }
}
