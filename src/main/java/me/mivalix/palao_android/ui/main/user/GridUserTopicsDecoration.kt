/*
 * Item decoration for topic grids that gives cells full margins at the row's outer edges and half
 * margins between neighbours, judged from each child's span index, span size and the grid's span
 * count.
 */
package me.mivalix.palao_android.ui.main.user

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridUserTopicsDecoration(context: Context, dimen_margin: Int) : RecyclerView.ItemDecoration() {

    /**
     * Resolves the dimension resource id to whole pixels once, at construction.
     */
    private val margin: Int = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager =
            parent.layoutManager as? GridLayoutManager

        val left: Int
        val right: Int
        val top: Int
        val bottom: Int

        val spanIndex: Int = layoutParams?.spanIndex ?: 0
        val spanSize: Int = layoutParams?.spanSize ?: 1
        val spanCount: Int = layoutManager?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // The child ends its row when its span reaches the span count. For example, with 2
        // columns, index 1 and size 1 give 2 == 2.
        val isLast = spanIndex + spanSize == spanCount


        // Inner edges get half each, so neighbours add up to one margin. With margin 16 and two
        // columns, the left cell gets 16/8 and the right cell 8/16, leaving a 16px gap. Odd
        // margins round down, so 15 gives 7 + 7.
        left = if (spanIndex == 0) margin else margin / 2
        right = if (isLast) margin else margin / 2
        top = margin / 2
        // Only the top offset separates rows, so rows sit margin / 2 apart.
        bottom = 0

        outRect.set(left, top, right, bottom)
    }

}
