// Stand-in for the Google Mobile Ads SDK: serves no ad.
package com.google.android.gms.ads.nativead;

/** A native ad. The stand-in loader serves none, so no instance is ever made. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract void destroy();
}
