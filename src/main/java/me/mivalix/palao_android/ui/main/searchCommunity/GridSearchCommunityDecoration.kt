/*
 * Item decoration for the community grid. It resolves the given dimension resource to pixels once
 * at construction. For each item it reads the span index and size, the grid's span count and the
 * adapter position. Layout params that are not grid params default to span 0, size 1 and count 1.
 */
package me.mivalix.palao_android.ui.main.searchCommunity

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSearchCommunityDecoration(context: Context, dimen_margin: Int) : RecyclerView.ItemDecoration() {
    private val margin: Int

    init {
        margin = context.resources.getDimensionPixelSize(dimen_margin)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val lp = view.layoutParams as? GridLayoutManager.LayoutParams

        val spanIndex = lp?.spanIndex ?: 0
        val spanSize = lp?.spanSize ?: 1
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

        val position = parent.getChildAdapterPosition(view)
        // True when the item's span ends at the last column: in a 3-span grid, spanIndex 2 with
        // spanSize 1 gives 3 == 3.
        val isLastLine = spanIndex + spanSize == spanCount

    }
}
