/*
 * Handles swipe-left deletion for a RecyclerView: ItemTouchHelper calls onChildDraw on each frame
 * of the swipe to paint a red strip in the gap the row leaves, then calls onSwiped once, which
 * hands the row's adapter position to the listener.
 */
package com.lorlevex.news.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R

/**
 * Swiping a row to the left hands its position to [swipeToDelete], over a red background.
 */
class SwipeToDeleteCallback(context: Context, private val swipeToDelete: ISwipeToDelete) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.red))

    /**
     * Returning false refuses drag-to-reorder moves.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipeToDelete.deleteItem(viewHolder.bindingAdapterPosition)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // dX is negative on a left swipe, so the strip runs from right + dX to right: a row with
        // right 1080 swiped by -300 gets red from 780 to 1080.
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)
        // The background is drawn first, so the shifted row drawn here lies over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
