package com.lorlevex.news.features.home;

import static android.os.Looper.getMainLooper;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.utils.UrlFilter;

import java.lang.reflect.Field;
import java.time.Duration;

import kotlin.text.Regex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts HomeActivity as the launcher or a link does, and reads what its screens show. */
final class HomeScreen {
    final HomeActivity activity;
    private final ActivityController<HomeActivity> controller;
    /** The screen started last, which the tests close at their end. */
    private static HomeScreen last;

    private HomeScreen(ActivityController<HomeActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Closes the screen started last, so its observers don't run on into the next test. */
    static void closeLast() {
        if (last != null && !last.activity.isDestroyed()) last.controller.pause().stop().destroy();
        last = null;
    }

    /** A returning user (onboarding seen, cookie choice made unless {@code gdprAgreed} is false). */
    static HomeScreen start(Intent intent, boolean gdprAgreed) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.setShownOnBoarding(true);
        prefs.setGDPRAgree(gdprAgreed);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent);
        last = new HomeScreen(c.setup());
        return last;
    }

    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** A site link: the host UrlFilter accepts, taken from its own pattern. */
    static String siteUrl(String path) throws Exception {
        Field f = UrlFilter.class.getDeclaredField("hostPattern");
        f.setAccessible(true);
        String pattern = ((Regex) f.get(null)).getPattern();
        return "https://www" + pattern.substring(pattern.indexOf(')') + 1) + path;
    }

    /** The fragment shown over the tabs (article, author, settings pages ...), or null. */
    Fragment outside() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
    }

    Fragment tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the window shows {@code text}. */
    HomeScreen shows(String text) {
        try {
            until(() -> text(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + text(activity.getWindow().getDecorView()), e);
        }
        return this;
    }

    /** Runs the main looper, a frame at a time (so new content gets laid out), until {@code done}. */
    static void until(java.util.function.BooleanSupplier done) {
        idleMainUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
            return done.getAsBoolean();
        });
    }

    /** A tap, a second after the last one (the app's click listeners drop taps within 1000 ms). */
    static void click(View v) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) b.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }
}
