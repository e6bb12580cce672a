package com.lorlevex.news.server.interceptor;

import android.content.Context;
import android.os.Build;

import com.lorlevex.R;
import com.lorlevex.news.utils.DeviceUtils;
import com.lorlevex.news.utils.FeatureSupport;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    public final String userAgent;

    /**
     * @param userAgent User Agent
     */
    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Build a User Agent from the application name and version, Android release, device model, brand and
     * device name, platform, language, time zone, country code and carrier name.
     *
     * @param applicationName    Application Name
     * @param applicationVersion Application Version
     */
    public UserAgentInterceptor(Context context, String applicationName, String applicationVersion) {
        // Locale.US keeps the format independent of device locale. ARC is checked first, so a
        // Chromebook is reported as ChromeBook even when isTablet is set.
        this(String.format(Locale.US, "%s/%s (Android %s; %s; %s %s; %s; %s; %s; %s %s)",
                applicationName, // ApplicationName
                applicationVersion, // ApplicationVersion
                Build.VERSION.RELEASE, // Android
                Build.MODEL, // Device Model
                Build.BRAND, // Device Brand
                Build.DEVICE, // Device
                FeatureSupport.isArc() ? "ChromeBook" : context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Phone", // Platform
                Locale.getDefault().getLanguage(), // Language
                TimeZone.getDefault().getID(), // Time Zone
                DeviceUtils.getDeviceCountryCode(context),
                DeviceUtils.getCarrierName(context)));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        // If the header cannot be set, the request is still sent, only without the custom
        // User-Agent.
        try {
            // header() replaces any User-Agent already on the request instead of adding a second
            // one. OkHttp rejects some characters in header values, which lands in the catch.
            request = chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
        } catch (Exception e) {
            request = chain.request().newBuilder().build();
        }

        return chain.proceed(request);
    }

}
