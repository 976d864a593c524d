/*
 * Spaces items in a grid RecyclerView, giving outer columns a full margin on their outer edge,
 * half a margin toward neighbouring columns, and half a margin below every item. The item at
 * adapter position 0 gets no side spacing. When the view or the layout manager is not grid-based,
 * it falls back to one span in one column.
 */
package me.mivalix.palao_android.ui.main.broadcast

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridBroadcastDecoration(
    context: Context,
    @DimenRes dimen_margin: Int
) : RecyclerView.ItemDecoration() {
    private val margin: Int = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val param: GridLayoutManager.LayoutParams? = view.getLayoutParams() as? GridLayoutManager.LayoutParams
        val rvLayoutManager: RecyclerView.LayoutManager? = parent.getLayoutManager()
        val gvLayoutManager: GridLayoutManager? = rvLayoutManager as? GridLayoutManager

        val spanIndex = if (param != null) param.spanIndex else 0
        val spanSize = if (param != null) param.spanSize else 1
        val spanCount = if (gvLayoutManager != null) gvLayoutManager.spanCount else 1

        val isFirst = parent.getChildAdapterPosition(view) == 0
        val isFirstSpan = spanIndex == 0
        // A full-width item has spanIndex 0 and spanSize equal to spanCount, so it counts as both
        // first and last span and gets a full margin on each side.
        val isLastSpan = spanIndex + spanSize == spanCount

        // With a margin of 16 px and 2 spans, span 0 gets left 16 and right 8, and span 1 gets
        // left 8 and right 16. The gap between the columns is then 16, matching the outer edges.
        val left = if (isFirst) 0 else if (isFirstSpan) {
            margin
        } else {
            margin / 2
        }
        val right = if (isFirst) 0 else if (isLastSpan) {
            margin
        } else {
            margin / 2
        }
        outRect.set(left, 0, right, margin / 2)
    }
}
