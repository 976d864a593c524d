/*
 * Spaces grid cells so that outer edges get a full margin and inner edges get half, and the two
 * halves of neighbouring cells add up to one full gap.
 */
package me.mivalix.palao_android.ui.main.album

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridImageDecoration(context: Context, dimen_margin: Int) : RecyclerView.ItemDecoration() {

    private val margin = context.resources.getDimensionPixelSize(dimen_margin)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as? GridLayoutManager

        // Without grid layout params or a GridLayoutManager, these defaults make the item both
        // first and last in its row, so both of its sides get the full margin.
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: 1
        val spanCount = layoutManager?.spanCount ?: 1

        val position = parent.getChildAdapterPosition(view)

        val isTop = position in 0..2
        val isNotFirst = spanIndex != 0
        val isNotLast = spanIndex + spanSize != spanCount

        // With margin 8 and three columns, the sides come out as left cell 8/4, middle 4/4 and
        // right 4/8, so each gap is 8. Between rows, a half bottom plus the next row's half top
        // also make 8. Integer division drops odd pixels, so a margin of 9 gives halves of 4.
        outRect.set(
            if (isNotFirst) margin / 2 else margin,
            if (isTop) margin else margin / 2,
            if (isNotLast) margin / 2 else margin,
            margin / 2
        )
    }

}
