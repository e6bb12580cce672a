package com.lorlevex.news.tracking;

/** A screen that tells tracking events which page they happen on. */
public interface PageTracker {
    PageTrackingAttributes getCurrentPageAttributes();
}
