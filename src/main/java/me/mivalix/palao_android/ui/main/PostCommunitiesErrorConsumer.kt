/*
 * Shows the community-creation failure toast on any error; the throwable is neither logged nor
 * rethrown.
 */
package me.mivalix.palao_android.ui.main

import io.reactivex.functions.Consumer
import me.mivalix.palao_android.CustomToast

internal object PostCommunitiesErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        CustomToast.toastShow("コミュニティの作成に失敗しました")
    }
}
