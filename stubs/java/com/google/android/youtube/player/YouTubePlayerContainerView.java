// Stand-in for the YouTube Android Player API: a plain container view.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container that would hold the player; it lays out its children as a frame. */
public class YouTubePlayerContainerView extends FrameLayout {
    public YouTubePlayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
