/*
 * Span-aware item decoration for grid RecyclerViews. For each child it reads the span index and
 * span size from the child's GridLayoutManager params and the span count from the layout manager,
 * then works out whether the child ends its row.
 */
package me.mivalix.palao_android.ui.main.user

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridUserCommunitiesDecoration(context: Context) : RecyclerView.ItemDecoration() {

    // The span values are computed but the offsets are left unchanged
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager =
            parent.layoutManager as? GridLayoutManager

        // Outside a GridLayoutManager these fall back to index 0, size 1 and count 1, so isLast
        // comes out true (0 + 1 == 1).
        val spanIndex: Int = layoutParams?.spanIndex ?: 0
        val spanSize: Int = layoutParams?.spanSize ?: 1
        val spanCount: Int = layoutManager?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val isLast = spanIndex + spanSize == spanCount
    }

}
