/*
 * Declares a ViewModel subclass with no state or behavior of its own.
 */
package me.mivalix.palao_android.ui.main.community

import androidx.lifecycle.ViewModel

class CommunityViewModel : ViewModel()
