// Stand-in for the DoubleTapPlayerView library's SecondsView: a plain frame.
package com.github.vkay94.dtpv.youtube.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The seek-seconds indicator of the double-tap overlay; nothing calls into it. */
public class SecondsView extends FrameLayout {
    public SecondsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
