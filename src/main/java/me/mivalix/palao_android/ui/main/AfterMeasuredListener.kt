/*
 * Runs a callback once, on the first global layout pass where the view has a nonzero measured
 * width and height.
 */
package me.mivalix.palao_android.ui.main

import android.view.View
import android.view.ViewTreeObserver

class AfterMeasuredListener(private val afterMeasuredView: View, private val f: (View) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (afterMeasuredView.measuredWidth > 0 && afterMeasuredView.measuredHeight > 0) {
            // Removing the listener first keeps later layout passes from calling f again.
            afterMeasuredView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            f(afterMeasuredView)
        }
    }
}
