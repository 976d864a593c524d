/*
 * Shows the "公開に失敗しました" (publish failed) toast on any error; the throwable goes unused.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal object PostTopicErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow("公開に失敗しました")
    }
}
