// Test set-up: Robolectric starts this application in place of the manifest's MainApplication (its rule for a class named "Test" + the application's name), so that the host does a device's part once the app has started.
package com.lorlevex.news;

import com.lorlevex.testing.StubBackend;

/** MainApplication, then what a device's system does right after the start (StubBackend.onApplicationCreated). */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        StubBackend.onApplicationCreated();
    }
}
