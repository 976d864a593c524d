/*
 * Play services failure listener; the exception it receives is dropped without being logged.
 */
package me.mivalix.palao_android.ui.main

import com.google.android.gms.tasks.OnFailureListener

internal object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {}
}
