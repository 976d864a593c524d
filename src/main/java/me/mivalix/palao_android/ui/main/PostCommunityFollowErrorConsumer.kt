/*
 * Prints the error's stack trace, then toasts actionText followed by "に失敗しました" (failed), so one
 * class serves whatever action label it is built with.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal class PostCommunityFollowErrorConsumer(private val actionText: String) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        CustomToast.toastShow("${actionText}に失敗しました")
    }
}
