// Stand-in for the OneTrust headless consent SDK: no consent service, so it never starts.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

/** Consent SDK. Its consent data can't be fetched here, so every start fails. */
public class OTPublishersHeadlessSDK {
    public OTPublishersHeadlessSDK(Context context) {
    }

    /** Reports failure at once: no consent data is reachable. The params are not used. */
    public void startSDK(String storageLocation, String domainIdentifier, String languageCode,
            Object params, OTCallback callback) {
        callback.onFailure(new OTResponse("OneTrust", "no consent data for " + domainIdentifier));
    }

    /** Nothing to show: the SDK never started. */
    public void showPreferenceCenterUI(FragmentActivity activity) {
    }
}
