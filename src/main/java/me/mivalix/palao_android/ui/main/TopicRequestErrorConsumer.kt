/*
 * An RxJava error handler that ignores the Throwable and shows one fixed toast through
 * CustomToast.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

object TopicRequestErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        CustomToast.toastShow("トピック情報の取得に失敗しました")
    }
}
