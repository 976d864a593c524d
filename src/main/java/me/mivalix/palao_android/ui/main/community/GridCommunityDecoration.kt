/*
 * Reads each child's grid span index and span size, plus the column count, falling back to one
 * full column when the layout is not a GridLayoutManager.
 */
package me.mivalix.palao_android.ui.main.community

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridCommunityDecoration(context: Context, dimen_margin: Int): RecyclerView.ItemDecoration() {

    /**
     * Resolved once from the dimension resource id into whole pixels.
     */
    private val margin = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager
        val spanIndex = layoutParams?.spanIndex ?: 0
        val itemSpan = layoutParams?.spanSize ?: 1
        val columnCount = gridLayoutManager?.spanCount ?: 1
        // Exclusive end column of the item; span index 1 with span size 2 gives 3.
        val lastIndex = spanIndex + itemSpan
    }
}
