/*
 * RxJava error consumer that shows the image-post failure toast, whatever the throwable is.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal object PostAlbumsImagesErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow("画像の投稿に失敗しました")
    }
}
