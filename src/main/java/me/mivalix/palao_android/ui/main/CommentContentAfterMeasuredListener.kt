/*
 * Waits until the given view has been measured, then stops listening and moves the fragment's
 * comment reaction layout vertically, relative to a comment's top, the toolbar height and an
 * adjustment value.
 */
package me.mivalix.palao_android.ui.main

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import me.mivalix.palao_android.R

class CommentContentAfterMeasuredListener(private val afterMeasuredView: View, private val commentFragment: Fragment, private val commentTopLocation: Float, private val palaoToolbar: Toolbar, private val adjustedValue: Int): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (afterMeasuredView.measuredWidth > 0 && afterMeasuredView.measuredHeight > 0) {
            afterMeasuredView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // If the fragment has no view when layout finishes, view!! throws
            // NullPointerException.
            val commentReactionClickLayoutHeight = commentFragment.view!!.findViewById<LinearLayout>(R.id.commentReactionClickLayout).height
            // For example, a top of 800, a toolbar of 150, adjustedValue 50 and a layout height of
            // 200 give translationY 400; a zero height leaves the layout where it is.
            if (commentReactionClickLayoutHeight > 0) {
                // Shift the reaction layout so its bottom sits at the comment's top, below the toolbar
                commentFragment.view!!.findViewById<LinearLayout>(R.id.commentReactionClickLayout).translationY = commentTopLocation - palaoToolbar.height - adjustedValue - commentReactionClickLayoutHeight
            }
        }
    }
}
