/*
 * Callback contract for reading and storing last-show times per node and per template, meter
 * counts, active times and metered state keyed by name and time, meter resets, and A/B test
 * numbers looked up by code.
 */
package com.lorlevex.news.pipa;

public interface PageViewCallback {
    long getLastNodeShowTime(long nodeId);

    void setLastNodeShowTime(long nodeId, long time);

    long getLastTemplateShowTime(String templateId);

    void setLastTemplateShowTime(String templateId, long time);

    int getMeter(String name, String time);

    long getMeterActiveTime(String meterName, String meterTime);

    boolean isMetered(String name, String time);

    int onMetered(String uniqueId, String siteId, String userId);

    void resetMeter(String uniqueId, String siteId, long currentTime);

    float getABTestNumber(String code);
}
