/*
 * An RxJava error Consumer that ignores any Throwable it receives.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer

object AlbumImageFavoriteErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
