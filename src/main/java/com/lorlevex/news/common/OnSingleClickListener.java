/*
 * Debounces taps: onClick passes a click on to onSingleClick only if more than one second of
 * elapsed realtime has gone by since the last click it passed on, tracked per listener instance.
 */
package com.lorlevex.news.common;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;

        // if already clicked, return
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        onSingleClick(v);
        // Set only after a click is passed on, so dropped taps don't extend the wait; passed at
        // 5000 ms, 5800 is dropped (800 ≤ 1000), 6001 is passed.
        mLastClickTime = currentClickTime;
    }
}
