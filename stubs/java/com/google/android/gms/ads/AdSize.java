// Stand-in for the Google Mobile Ads SDK: serves no ad.
package com.google.android.gms.ads;

/** An ad slot size in dp. */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
