/*
 * When run, shows the toast "コメントを送信しました" (comment sent) through CustomToast.
 */
package me.mivalix.palao_android.ui.main

import me.mivalix.palao_android.CustomToast

internal object ChatCommentSentToastRunnable : Runnable {
    override fun run() {
        CustomToast.toastShow("コメントを送信しました")
    }
}
