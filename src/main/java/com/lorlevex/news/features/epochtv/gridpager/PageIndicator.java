package com.lorlevex.news.features.epochtv.gridpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An indicator is also a page listener, so it can receive the same page events it displays.
 */
public interface PageIndicator extends OnPageChangeListener {

    /**
     * Bind the indicator to a recycler view.
     */
    void setRecyclerView(RecyclerView recyclerView);

    /**
     * Bind the indicator to a recycler view with the given number of columns.
     */
    void setRecyclerView(RecyclerView recyclerView, int column);

    void setOnPageChangeListener(OnPageChangeListener listener);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setPageColumn(int mPageColumn);

}
