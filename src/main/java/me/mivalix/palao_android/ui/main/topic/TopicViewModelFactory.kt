/*
 * Creates a TopicViewModel from the stored user and community ids, whatever class is requested.
 */
package me.mivalix.palao_android.ui.main.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TopicViewModelFactory(
    private val mUserId: String, private val mCommunityId: Int) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so requesting another ViewModel class fails when the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return TopicViewModel(mUserId, mCommunityId) as T
    }
}
