package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Action

/**
 * Does nothing when run, so completion triggers no extra work.
 */
internal object MainActivityPostCommentImageRequest3 : Action {
    override fun run() {}
}
