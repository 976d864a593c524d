/*
 * Shows the mute-failed toast on any error, the same text the status consumer shows for a false
 * status.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal object PostChatsCommentsBlockErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow("ミュートに失敗しました")
    }
}
