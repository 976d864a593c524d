/*
 * An RxJava Action for a completion callback that does nothing when run.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Action

object TopicRequestCompleteAction: Action {
    override fun run() {
    }
}
