package gttm.mediastoreutils.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves offset pixels between the cells of a grid of spanCount columns, and between its rows.
 */
public class GridItemDecoration(private val offset: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Every column gives up the same width, and two neighbours together leave one offset.
        outRect.left = column * offset / spanCount
        // With offset 12 and spanCount 3, the columns get left/right 0/8, 4/4 and 8/0, so each
        // pair of neighbours adds up to 12.
        outRect.right = offset - (column + 1) * offset / spanCount
        // Only the first row gets no top gap.
        if (position >= spanCount) {
            outRect.top = offset
        }
    }
}
