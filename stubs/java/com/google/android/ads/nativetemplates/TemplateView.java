// Stand-in for the Google native ad templates view: shows no ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** Frame for a native ad. The stand-in ad SDK delivers no ad, so it stays empty. */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in NativeAd carries nothing to draw. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
