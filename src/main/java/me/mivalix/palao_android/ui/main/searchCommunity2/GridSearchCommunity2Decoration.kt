/*
 * Grid item decoration that converts a dimension resource into a pixel margin once, at
 * construction. For each item it then reads the item's grid span index, span size, span count and
 * adapter position from the GridLayoutManager. When the view does not carry grid layout params, it
 * falls back to span index 0 and size 1.
 */
package me.mivalix.palao_android.ui.main.searchCommunity2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSearchCommunity2Decoration(
    context: Context,
    dimen_margin: Int
) : RecyclerView.ItemDecoration() {

    /**
     * dimen_margin is a dimension resource id; getDimensionPixelSize resolves it to whole pixels
     * for the current density.
     */
    private val margin: Int = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: 1
        val spanCount = layoutManager?.spanCount
        val position = parent.getChildAdapterPosition(view)
        val spanLeft = spanIndex
        // spanRight is exclusive. For example, an item at span index 1 with span size 2 covers
        // spans 1 and 2, so spanRight is 3.
        val spanRight = spanLeft + spanSize
    }
}
