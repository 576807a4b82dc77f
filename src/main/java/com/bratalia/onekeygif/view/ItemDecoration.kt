/*
 * Sets horizontal item offsets so that only the list's outer edges get the given spacing and items
 * sit flush against each other.
 */
package com.bratalia.onekeygif.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecoration(
    private val spacing: Int, // 水平间距
    private val itemCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // A view without an adapter position gets -1 here and takes the zero-offset branch.
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            outRect.left = spacing
            outRect.right = 0
        } else if (itemCount > 10 && position == itemCount - 1) {
            outRect.left = 0
            outRect.right = spacing
        } else {
            outRect.left = 0
            outRect.right = 0
        }
    }
}
