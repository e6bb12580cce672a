/*
 * Logs the contents of the Bundle it is created with, using a helper that turns a Bundle into one
 * readable line.
 */
package com.lorlevex.news.features;

import android.app.Activity;
import android.os.Bundle;

import com.lorlevex.news.filelogger.FL;

public class FCMActivity extends Activity {
    public static final String TAG = FCMActivity.class.getSimpleName();

    /**
     * Returns null for a null bundle. Otherwise it renders every entry, so a bundle with key a
     * mapped to 1 gives "Bundle{ a => 1; }Bundle".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Bundle{");
        for (String key : bundle.keySet()) {
            builder.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");
        }
        builder.append(" }Bundle");
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch savedInstanceState is null, so null is what gets logged.
        FL.d(TAG, bundle2string(savedInstanceState));
    }
}
