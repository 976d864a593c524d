/*
 * An RxJava error handler that ignores the Throwable and shows one fixed toast through
 * CustomToast.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

object UsersLoginFirebaseRequestErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        CustomToast.toastShow("サーバーとの通信に失敗しました")
    }
}
