/*
 * Shows the R.string.post_comment_failure toast on any error; the throwable itself is not read or
 * logged.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R

internal object PostCommentImageErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow(R.string.post_comment_failure)
    }
}
