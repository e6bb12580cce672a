package com.lorlevex.news.tracking;

/** A screen that tells tracking events which page they happen on. */
public interface PageTracker {
    PageTrackingAttributes getCurrentPageAttributes();

    /** Called when the page comes into view (tab shown, screen above it closed); screens that time their views start the clock here. */
    default void onPageVisible() {}
}
