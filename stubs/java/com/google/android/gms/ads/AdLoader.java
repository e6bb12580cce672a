// Stand-in for the Google Mobile Ads SDK: serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads. No ad service is reachable here, so no ad is ever delivered. */
public class AdLoader {
    private AdLoader() {
    }

    /** Has no fill: the native-ad listener is never called. */
    public void loadAd(AdManagerAdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
