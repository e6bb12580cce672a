/*
 * Keeps page-view metering, show times and the A/B test number in shared preferences. Viewed page
 * URLs are stored per user token. Meter counts and start times are stored under a key made of the
 * token plus an optional meter name, so several meters share one set of viewed pages.
 */
package com.lorlevex.news.pipa;

import android.text.TextUtils;

import com.lorlevex.news.SharedPrefs;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class SharedPrefPageViewCallback implements PageViewCallback {
    private final SharedPrefs sharedPrefs;

    public SharedPrefPageViewCallback(SharedPrefs sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * u1 with meter daily gives u1_daily, and an empty meter name gives u1. resetMeter, getMeter
     * and getMeterActiveTime build the same key inline.
     */
    private String getKeyId(String userToken, String meterName) {
        return userToken + (TextUtils.isEmpty(meterName) ? "" : "_" + meterName);
    }

    @Override
    public boolean isMetered(String userToken, String url) {
        return this.sharedPrefs.getViewedPages(userToken).contains(url);
    }

    @Override
    public int onMetered(String userToken, String meterName, String pageURL) {
        String keyId = getKeyId(userToken, meterName);
        Set<String> viewedPages = this.sharedPrefs.getViewedPages(userToken);
        int totalViewed = viewedPages.size();
        // Works on a copy and counts only first views. With 2 stored pages, a new URL makes 3 and
        // increments the meter, while a repeat URL returns the current count.
        HashSet<String> newViewedPages = new HashSet<>(viewedPages);
        if (newViewedPages.add(pageURL)) {
            this.sharedPrefs.setViewedPages(userToken, newViewedPages);
        }
        return newViewedPages.size() == totalViewed ? this.sharedPrefs.getMeterCount(keyId) : this.sharedPrefs.increaseMeterCount(keyId);
    }

    @Override
    public void resetMeter(String userToken, String meterName, long expireAtMs) {
        this.sharedPrefs.resetMeterCount(userToken + (TextUtils.isEmpty(meterName) ? "" : "_" + meterName), expireAtMs);
    }

    @Override
    public int getMeter(String userToken, String meterName) {
        return this.sharedPrefs.getMeterCount(userToken + (TextUtils.isEmpty(meterName) ? "" : "_" + meterName));
    }

    @Override
    public long getLastTemplateShowTime(String templateId) {
        return this.sharedPrefs.getLastShowTime(templateId);
    }

    @Override
    public void setLastTemplateShowTime(String templateId, long timeMs) {
        this.sharedPrefs.setLastShowTime(templateId, timeMs);
    }

    @Override
    public long getLastNodeShowTime(long nodeId) {
        return this.sharedPrefs.getLastShowTime(nodeId);
    }

    @Override
    public void setLastNodeShowTime(long nodeId, long timeMs) {
        this.sharedPrefs.setLastShowTime(nodeId, timeMs);
    }

    @Override
    public float getABTestNumber(String userToken) {
        float testNumber = this.sharedPrefs.getABTestNumber(userToken);
        // A negative stored value means unset. A uniform number in [0, 1) is drawn once and saved,
        // so later calls for this token return the same number.
        if (testNumber < 0.0f) {
            testNumber = new Random().nextFloat();
            this.sharedPrefs.setABTestNumber(userToken, testNumber);
        }
        return testNumber;
    }

    @Override
    public long getMeterActiveTime(String userToken, String meterName) {
        String keyId = userToken + (TextUtils.isEmpty(meterName) ? "" : "_" + meterName);
        return this.sharedPrefs.getMeterStartTime(keyId);
    }
}
