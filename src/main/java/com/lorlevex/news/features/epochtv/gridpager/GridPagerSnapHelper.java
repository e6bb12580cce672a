/*
 * Makes a grid list stop on whole pages of row × column items. Positions map to pages by integer
 * division by the page size, and lineInPage gives how many item lengths a view sits from the start
 * of its page. findSnapView and calculateDistanceToFinalSnap use that offset to bring a page's
 * start to the list's start, while findTargetSnapPosition picks the page a fling lands on. One
 * view's measurement scales the offset, so items are taken as equal in size along the scroll axis.
 */
package com.lorlevex.news.features.epochtv.gridpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a grid list page by page, a page being row x column items: a scroll settles on the start
 * of the nearest page, a fling moves one page on or back.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;

    /**
     * Clamped to at least 1, as is column below, so pageSize never becomes zero.
     */
    public GridPagerSnapHelper setRow(int row) {
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    private int pageSize() {
        return row * column;
    }

    /** The line (column when horizontal, row when vertical) that the view takes within its page. */
    private int lineInPage(RecyclerView.LayoutManager layoutManager, View view) {
        int perLine = layoutManager.canScrollHorizontally() ? row : column;
        // For a horizontal grid with row 2 and column 3, the page size is 6. Position 10 gives 10
        // % 6 = 4, and 4 / 2 = 2, the third column of its page.
        return (layoutManager.getPosition(view) % pageSize()) / perLine;
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int distance = helper(layoutManager).getDecoratedStart(targetView)
                - helper(layoutManager).getStartAfterPadding()
                - lineInPage(layoutManager, targetView) * helper(layoutManager).getDecoratedMeasurement(targetView);
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /** An item of the page whose start is nearest the list's start. */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = helper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding()
                    - lineInPage(layoutManager, child) * helper.getDecoratedMeasurement(child));
            // Every item of a page yields the same page start. The strict comparison keeps the
            // first child found when distances tie.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) return RecyclerView.NO_POSITION;
        OrientationHelper helper = helper(layoutManager);
        // The first item still (partly) showing at the start edge gives the current page.
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Children that end at or before the start edge have scrolled fully out and are not
            // counted.
            if (child == null || helper.getDecoratedEnd(child) <= helper.getStartAfterPadding()) continue;
            int position = layoutManager.getPosition(child);
            if (first == RecyclerView.NO_POSITION || position < first) first = position;
        }
        if (first == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        // A forward fling moves one page on. Any other fling settles on the start of the page
        // still showing at the start edge.
        int page = first / pageSize() + (forward ? 1 : 0);
        int lastPage = (itemCount - 1) / pageSize();
        // The page is clamped to the last one and then turned into its first position. With 20
        // items, page size 6 and first item 8, a forward fling gives page 2, lastPage 3 and target
        // position 12.
        return Math.min(page, lastPage) * pageSize();
    }
}
