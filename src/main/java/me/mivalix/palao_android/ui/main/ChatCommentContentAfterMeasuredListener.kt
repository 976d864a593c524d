/*
 * Waits until the given view has been measured, then stops listening and moves the fragment's chat
 * reaction layout vertically, relative to a comment's top position, the toolbar height and an
 * adjustment value.
 */
package me.mivalix.palao_android.ui.main

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import me.mivalix.palao_android.R

class ChatCommentContentAfterMeasuredListener(private val afterMeasuredView: View, private val chatFragment: Fragment, private val chatCommentTopLocation: Float, private val palaoToolbar: Toolbar, private val adjustedValue: Int): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (afterMeasuredView.measuredWidth > 0 && afterMeasuredView.measuredHeight > 0) {
            afterMeasuredView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // If the fragment has no view when layout finishes, view!! throws
            // NullPointerException.
            val chatCommentReactionClickLayoutHeight = chatFragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).height
            // For example, a top of 800, a toolbar of 150, adjustedValue 50 and a layout height of
            // 200 give translationY 400; a zero layout height leaves the layout where it is.
            if (chatCommentReactionClickLayoutHeight > 0) {
                // Shift the reaction layout so its bottom sits at the comment's top, below the toolbar
                chatFragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).translationY = chatCommentTopLocation - palaoToolbar.height - adjustedValue - chatCommentReactionClickLayoutHeight
            }
        }
    }
}
