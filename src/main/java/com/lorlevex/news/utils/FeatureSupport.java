package com.lorlevex.news.utils;

import android.os.Build;

/** What kind of device the app runs on. */
public class FeatureSupport {
    /** True on a Chromebook (Android apps run there in ARC, whose device names hold "cheets"). */
    public static boolean isArc() {
        return Build.DEVICE != null && Build.DEVICE.matches(".+_cheets|cheets_.+");
    }
}
