/*
 * Declares a single hook that receives an event as a notes string.
 */
package com.lorlevex.news.pipa.api;

public interface ITracker {

    void trackEvent(String notes);
}
