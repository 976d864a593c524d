/*
 * communityId is a plain constructor parameter, not a property, so nothing keeps it.
 */
package me.mivalix.palao_android.ui.main.broadcast

import androidx.lifecycle.ViewModel

class BroadcastViewModel(communityId: Int) : ViewModel() {

}
