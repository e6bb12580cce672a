// Test set-up for every Robolectric test: starts the stand-in backend, keeps DNS on this machine and lets Retrofit pick its Android platform, as on a device.
package com.lorlevex.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Registered in META-INF/services, so Robolectric runs it in each sandbox before the application is
 * set up. It points DNSUtil's fallback resolvers ({@code dns.resolvers}) at 127.0.0.1 and tells the stand-in the
 * site the app opens links of ({@code stub.siteUrl}: UrlFilter's host). Retrofit 2.9.0
 * picks its platform once per class loader from {@code java.vm.name}; under Robolectric that isn't
 * "Dalvik", so it would call {@code enqueue} callbacks on OkHttp's thread.
 * While Retrofit's platform class initialises here, the JVM presents "Dalvik": callbacks are then
 * posted to the main looper, which tests run with {@link #idleMainUntil}.
 */
public final class StubBackend implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.ensureStarted();
        System.setProperty("dns.resolvers", "127.0.0.1"); // DNSUtil's fallback resolvers: this machine, no public one
        try {
            System.setProperty("stub.siteUrl", HomeScreen.siteUrl("/")); // the site the app opens links of: the stand-in's mailed links go there
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StubBackend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until {@code done} holds (e.g. a Retrofit callback ran); fails after 30 s. */
    public static void idleMainUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("main looper: condition not met in 30 s");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
