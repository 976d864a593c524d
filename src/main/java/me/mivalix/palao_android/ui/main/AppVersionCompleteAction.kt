/*
 * RxJava completion Action whose run returns at once, with no side effects.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Action

internal object AppVersionCompleteAction : Action {
    override fun run() {}
}
