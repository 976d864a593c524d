/*
 * Spaces the items of a grid RecyclerView: the item at adapter position 0 gets no side offsets,
 * and other items get a full margin on the outer edge of the first or last span and half a margin
 * on inner edges. Every item gets a half-margin bottom gap.
 */
package me.mivalix.palao_android.ui.main.registrationCommunity

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRegistrationCommunityDecoration(context: Context, @DimenRes dimen_margin: Int) : RecyclerView.ItemDecoration() {
    private val margin = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as? GridLayoutManager
        // Without grid layout params or a grid layout manager, an item counts as one span out of
        // one, so it is both the first and the last span.
        val spanIndex = params?.spanIndex ?: 0
        val spanWidth = params?.spanSize ?: 1
        val totalSpanCount = layoutManager?.spanCount ?: 1
        val isFirstItem = parent.getChildAdapterPosition(view) == 0
        val isFirstSpan = spanIndex == 0
        // With 2 spans, the item at spanIndex 1 and spanSize 1 gives 1 + 1 == 2, so it gets left
        // margin/2 and right margin; two neighbouring halves add up to one full margin between
        // columns.
        val isLastSpan = spanIndex + spanWidth == totalSpanCount
        val left = when {
            isFirstItem -> 0
            isFirstSpan -> margin
            else -> margin / 2
        }
        val right = when {
            isFirstItem -> 0
            isLastSpan -> margin
            else -> margin / 2
        }
        outRect.set(left, 0, right, margin / 2)
    }

}
