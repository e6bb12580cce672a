/*
 * Holds only a package-private log tag and has no methods.
 */
package com.lorlevex.news.utils;

public class AdsUtil {
    static final String TAG = "AdsUtil";
}
