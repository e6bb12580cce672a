// Test set-up for every Robolectric test: starts the stand-in backend, keeps DNS on this machine, announces an H.264 decoder and lets Retrofit pick its Android platform, as on a device.
package com.lorlevex.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;

import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.fcm.MyFirebaseMessagingService;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Registered in META-INF/services, so Robolectric runs it in each sandbox before the application is
 * set up. It points DNSUtil's fallback resolvers ({@code dns.resolvers}) at 127.0.0.1 and tells the stand-in the
 * site the app opens links of ({@code stub.siteUrl}: UrlFilter's host). Retrofit 2.9.0
 * picks its platform once per class loader from {@code java.vm.name}; under Robolectric that isn't
 * "Dalvik", so it would call {@code enqueue} callbacks on OkHttp's thread.
 * While Retrofit's platform class initialises here, the JVM presents "Dalvik": callbacks are then
 * posted to the main looper, which tests run with {@link #idleMainUntil}.
 * Once the application has started, it does Firebase's part: {@link #onApplicationCreated}.
 */
public final class StubBackend implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.ensureStarted();
        System.setProperty("dns.resolvers", "127.0.0.1"); // DNSUtil's fallback resolvers: this machine, no public one
        announceVideoDecoder();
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

    /**
     * Robolectric's host lists no decoders, a device an H.264 one: it is announced (a stand-in codec
     * that passes buffers through), so the stand-in's HLS videos count as playable.
     */
    private static void announceVideoDecoder() {
        MediaCodecInfo.CodecProfileLevel baseline = new MediaCodecInfo.CodecProfileLevel();
        baseline.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        baseline.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{baseline})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
    }

    /** The push token Firebase hands this install. */
    public static final String PUSH_TOKEN = "stub-push-token-0123456789";

    /**
     * Called at the end of the application's {@code onCreate} (TestMainApplication). As Firebase does on a
     * device right after an install's first start, the app's messaging service gets the install's push
     * token, in a message of the main looper. An install that has shown its onboarding (a returning
     * reader, as the tests start one) got its token at its first start: Firebase hands none again.
     */
    public static void onApplicationCreated() {
        new Handler(getMainLooper()).post(() -> {
            if (SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).isShownOnBoarding()) return;
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(PUSH_TOKEN);
        });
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
