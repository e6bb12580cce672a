package com.lorlevex.news.offer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener once it has drawn page content, so a dialog holding it can
 * stay hidden until the template is on screen.
 */
public class CustomWebView extends WebView {

    public interface Callback {
        void onContentDrawn();
    }

    private Callback listener;
    private boolean contentDrawn;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reported once, at the first draw that has page content.
        if (!contentDrawn && getContentHeight() > 0) {
            contentDrawn = true;
            if (listener != null) {
                listener.onContentDrawn();
            }
        }
    }
}
