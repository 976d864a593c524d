/*
 * Declares a ViewModel subclass with no members of its own.
 */
package me.mivalix.palao_android.ui.main.putUser

import androidx.lifecycle.ViewModel

class PutUserViewModel : ViewModel() {
}
