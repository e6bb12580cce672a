/*
 * Callback for a page becoming selected and for changes in page scroll state.
 */
package com.lorlevex.news.features.epochtv.gridpager;

public interface OnPageChangeListener {
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}
