/*
 * Draws one dot per page of a RecyclerView and fills the dot of the page at the list's start.
 * setRecyclerView hooks a scroll listener and an adapter observer, and both end in
 * updateCurrentPage. That method turns the first visible position into a page index and redraws
 * only when the page changes. Item-count changes also request a new measure. onMeasure and onDraw
 * share the same spacing, one dot of radius r every 3r along the length.
 */
package com.lorlevex.news.features.epochtv.gridpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;

/**
 * A row of dots under a paged RecyclerView, one per page of pageColumn items; the current page's
 * dot is filled.
 */
public class CirclePageIndicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private final int orientation;

    private RecyclerView recyclerView;
    private int pageColumn = 1;
    private int currentPage;

    /**
     * Each scroll recomputes the page, but nothing is redrawn unless the page actually changed.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            updateCurrentPage();
        }
    };

    /**
     * Insertions and removals change the page count, so both go through onChanged, which
     * remeasures for the new number of dots.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            updateCurrentPage();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // Each attribute falls back to a resource default when the layout or style leaves it out.
        // The TypedArray is recycled once every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
                res.getBoolean(R.bool.default_circle_indicator_centered));
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                res.getInteger(R.integer.default_circle_indicator_orientation));
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                res.getColor(R.color.default_circle_indicator_page_color, null)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                res.getColor(R.color.default_circle_indicator_stroke_color, null)));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
                res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                res.getColor(R.color.default_circle_indicator_fill_color, null)));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius,
                res.getDimension(R.dimen.default_circle_indicator_radius));
        a.recycle();
    }

    /**
     * Listeners are removed from the previous list first so that it stops driving this view. The
     * adapter must already be set on the list, because the data observer is registered only for
     * the adapter present at this call.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            if (this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
            }
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
        }
        requestLayout();
        updateCurrentPage();
    }

    /**
     * Clamped to at least 1 so the divisions in getPageCount and updateCurrentPage never divide by
     * zero.
     */
    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
        requestLayout();
        updateCurrentPage();
    }

    private int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return 0;
        // Ceiling division: 10 items with pageColumn 4 give (10 + 3) / 4 = 3 pages, the last one
        // partly filled.
        return (recyclerView.getAdapter().getItemCount() + pageColumn - 1) / pageColumn;
    }

    private void updateCurrentPage() {
        // Visible positions come from a LinearLayoutManager, which grid managers extend. With any
        // other manager the page stays unchanged.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Falls back to a partly visible item when none is fully visible. If no item is visible at
        // all, the current page is kept.
        if (position == RecyclerView.NO_POSITION) position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) return;
        // With pageColumn 4, position 9 lies on page 9 / 4 = 2.
        int page = position / pageColumn;
        if (page != currentPage) {
            currentPage = page;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) return;
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int length = horizontal ? getWidth() : getHeight();
        int startPadding = horizontal ? getPaddingLeft() : getPaddingTop();
        int endPadding = horizontal ? getPaddingRight() : getPaddingBottom();
        float across = (horizontal ? getPaddingTop() : getPaddingLeft()) + radius;
        float step = radius * 3;
        float first = startPadding + radius;
        if (centered) {
            // Shifts the dots by half the spare length plus half a radius. A length of 100 with no
            // padding, 3 dots and radius 4 (step 12) gives first = 4 + (100 − 36) / 2 + 2 = 38.
            first += ((length - startPadding - endPadding) - (count * step)) / 2.0f + radius / 2;
        }
        // With a stroke, the page dot shrinks by half the stroke width so the ring drawn at full
        // radius sits on its edge. With zero stroke width the two radii match and the ring is
        // skipped.
        float strokeRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2 : radius;
        for (int i = 0; i < count; i++) {
            float along = first + i * step;
            float cx = horizontal ? along : across;
            float cy = horizontal ? across : along;
            if (pagePaint.getAlpha() > 0) canvas.drawCircle(cx, cy, strokeRadius, pagePaint);
            if (strokeRadius != radius) canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // currentPage can point past the last dot after items are removed, so it is clamped to the
        // last page.
        float along = first + Math.min(currentPage, count - 1) * step;
        canvas.drawCircle(horizontal ? along : across, horizontal ? across : along, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int count = getPageCount();
        int lengthPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int acrossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        // Each dot takes 2r, with a gap of r between neighbours, plus 1 pixel. Three dots of
        // radius 4 need 24 + 8 + 1 = 33 plus padding, which matches the 3r step in onDraw.
        int length = (int) (lengthPadding + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int across = (int) (acrossPadding + 2 * radius + 1);
        // resolveSize keeps to an exact or at-most size from the parent and uses these sizes
        // otherwise.
        setMeasuredDimension(
                resolveSize(horizontal ? length : across, widthMeasureSpec),
                resolveSize(horizontal ? across : length, heightMeasureSpec));
    }
}
