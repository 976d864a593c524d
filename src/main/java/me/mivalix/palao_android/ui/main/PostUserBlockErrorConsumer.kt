/*
 * Shows the "ブロックに失敗しました" (block failed) toast for any error received.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal object PostUserBlockErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow("ブロックに失敗しました")
    }
}
