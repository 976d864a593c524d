/*
 * An empty ViewModel for the topic-posting screen that holds no state.
 */
package me.mivalix.palao_android.ui.main.postTopic

import androidx.lifecycle.ViewModel

class PostTopicViewModel : ViewModel() {


}
