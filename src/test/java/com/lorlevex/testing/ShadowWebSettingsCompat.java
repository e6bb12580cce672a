// Test host: the WebView APK's part of androidx.webkit's algorithmic darkening, which Robolectric's host lacks.
package com.lorlevex.testing;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Why a shadow of this library class: Robolectric has the framework's web view (SDK 35) but no WebView
 * APK. androidx.webkit 1.12.1 reports {@code ALGORITHMIC_DARKENING} as supported (the framework is API
 * 33+), yet sets it only through the APK's support-library glue, so here
 * {@code setAlgorithmicDarkeningAllowed} throws where a device's WebView applies it to the web view's
 * settings, and every screen that makes a web view crashes. This shadow does the APK's part for that
 * one setting: it keeps the value for those settings (the RoboWebSettings of Robolectric's web view),
 * which {@code isAlgorithmicDarkeningAllowed} reads back. It is the smallest change: a stand-in of the
 * APK's whole glue (its class loader, factory and settings boundary) would bring in far more than this
 * call needs. Registered in robolectric.properties ({@code shadows=}, with {@code androidx.webkit} in
 * {@code instrumentedPackages=}, as it is not a framework class).
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {
    /** Each web view's settings with the darkening its app asked for; a device's default is not allowed. */
    private static final Map<WebSettings, Boolean> darkeningAllowed = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        darkeningAllowed.put(settings, allow);
    }

    @Implementation
    protected static boolean isAlgorithmicDarkeningAllowed(WebSettings settings) {
        return darkeningAllowed.getOrDefault(settings, false);
    }
}
