/*
 * Reads device facts from the telephony service and display metrics; without a telephony service
 * the carrier is an empty string and the country comes from the default locale.
 */
package com.lorlevex.news.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** The device's carrier, country and screen size. */
public class DeviceUtils {
    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The network's, else the SIM's, else the locale's country, upper case. */
    public static String getDeviceCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getNetworkCountryIso();
        // With an empty network code and a SIM code of "de", the result is "DE".
        if (TextUtils.isEmpty(code) && tm != null) code = tm.getSimCountryIso();
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        // Locale.ROOT keeps upper-casing independent of the user's language rules.
        return code.toUpperCase(Locale.ROOT);
    }

    public static int getScreenWidth(Context context) {
        // In pixels, for the context's current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
