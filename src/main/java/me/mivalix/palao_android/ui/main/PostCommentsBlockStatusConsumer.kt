/*
 * Reads the mute result: on true it toasts success and reloads the comments in CommentFragment; on
 * false it toasts that muting failed.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.data.response.Status
import me.mivalix.palao_android.ui.main.comment.CommentFragment

internal class PostCommentsBlockStatusConsumer(private val commentFragment: CommentFragment) : Consumer<Status> {
    override fun accept(status: Status) {
        if (status.status) {
            CustomToast.toastShow("ミュートにしました")
            // Passes one less than commentsSize(), e.g. 4 for 5 comments; with no comments it
            // passes -1.
            commentFragment.loadComments(false, commentFragment.commentsSize() - 1)
        } else
            CustomToast.toastShow("ミュートに失敗しました")
    }
}
