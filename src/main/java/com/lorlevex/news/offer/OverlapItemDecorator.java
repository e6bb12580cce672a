/*
 * Gives every RecyclerView item whose view holder is the given class, or a subclass of it, a top
 * offset of `mSpace` pixels. The item at adapter position 0 gets no offset.
 */
package com.lorlevex.news.offer;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OverlapItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final Class<?> viewHolderClass;

    public OverlapItemDecorator(int space, Class<?> viewHolderClass) {
        this.mSpace = space;
        this.viewHolderClass = viewHolderClass;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

        // `getChildAdapterPosition` returns `NO_POSITION` (-1) for a view that is being removed.
        // Since -1 is not 0, such a row still gets the offset.
        if (position != 0 && viewHolderClass.isAssignableFrom(viewHolder.getClass())) {
            outRect.top = mSpace;
        }
    }
}
