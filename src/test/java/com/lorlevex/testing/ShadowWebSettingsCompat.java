// Test host: the WebView APK's part of androidx.webkit's algorithmic darkening, which Robolectric's host lacks.
package com.lorlevex.testing;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has the framework's web view (SDK 35) but no WebView APK. androidx.webkit 1.12.1 reports
 * {@code ALGORITHMIC_DARKENING} as supported (the framework is API 33+), yet sets it only through the
 * APK's glue, so here {@code setAlgorithmicDarkeningAllowed} would throw where a device's WebView takes
 * it, and every screen that makes a web view would crash. Robolectric draws no web content, so the
 * setting has nothing to darken: the call is taken and changes nothing. Registered in
 * robolectric.properties ({@code shadows=}, with {@code androidx.webkit} in {@code instrumentedPackages=}).
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {
    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
    }
}
