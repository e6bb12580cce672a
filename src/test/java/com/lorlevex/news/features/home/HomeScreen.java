package com.lorlevex.news.features.home;

import static android.os.Looper.getMainLooper;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.utils.UrlFilter;

import java.lang.reflect.Field;
import java.time.Duration;

import kotlin.text.Regex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts HomeActivity as the launcher or a link does, signs a reader in, and reads what its screens show. */
public final class HomeScreen {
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
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).setGDPRAgree(gdprAgreed);
        last = new HomeScreen(launch(intent));
        return last;
    }

    /** Starts HomeActivity from {@code intent} for a user who has seen the onboarding; the caller closes it. */
    public static ActivityController<HomeActivity> launch(Intent intent) {
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).setShownOnBoarding(true);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    public static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** A site link: the host UrlFilter accepts, taken from its own pattern. */
    public static String siteUrl(String path) throws Exception {
        Field f = UrlFilter.class.getDeclaredField("hostPattern");
        f.setAccessible(true);
        String pattern = ((Regex) f.get(null)).getPattern();
        return "https://www" + pattern.substring(pattern.indexOf(')') + 1).replace("\\", "") + path;
    }

    /** The fragment shown over the tabs (article, author, settings pages ...), or null. */
    Fragment outside() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
    }

    Fragment tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the fragment tagged {@code tag} has its view, and returns it. */
    public static Fragment fragment(HomeActivity activity, String tag) {
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the fragment shown over the tabs is a {@code type} with its view, and returns it. */
    public static <T extends Fragment> T outside(HomeActivity activity, Class<T> type) {
        idleMainUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside))
                && activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside));
    }

    /** Starts HomeActivity from the launcher with no reader signed in (the services outlive one test of a class). */
    public static ActivityController<HomeActivity> launchSignedOut() {
        ActivityController<HomeActivity> c = launch(launcher());
        HomeActivity activity = c.get();
        idleMainUntil(() -> true);
        if (account(activity).isLogin()) {
            activity.logout();
            idleMainUntil(() -> !account(activity).isLogin());
        }
        return c;
    }

    /** Starts HomeActivity from the launcher with the reader signed in (once: the services outlive one test of a class), no page over the tabs. */
    public static ActivityController<HomeActivity> launchSignedIn(String email, String password) {
        ActivityController<HomeActivity> c = launch(launcher());
        HomeActivity activity = c.get();
        idleMainUntil(() -> true);
        if (account(activity).isLogin()) return c;
        signIn(activity, email, password);
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return c;
    }

    public static AccountEntity account(HomeActivity activity) {
        return ServiceLocator.Companion.getInstance(activity).getAccountManager().getCurrentAccount();
    }

    /** Signs in on the login page; waits until the account is signed in and the page has closed itself (its pop would take a page opened before). */
    public static void signIn(HomeActivity activity, String email, String password) {
        activity.openLoginPage(null);
        View login = fragment(activity, "LoginFragment").requireView();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        idleMainUntil(() -> account(activity).isLogin() && activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") == null);
    }

    /** Signs up on the sign-up page; waits until the new account is signed in and the page has closed itself (its pop would take a page opened next). */
    public static void signUp(HomeActivity activity, String email, String password) {
        activity.openSignupFragment(null);
        View signUp = fragment(activity, "SignUpFragment").requireView();
        ((EditText) signUp.findViewById(R.id.email)).setText(email);
        ((EditText) signUp.findViewById(R.id.password)).setText(password);
        signUp.findViewById(R.id.register).performClick();
        idleMainUntil(() -> account(activity).isLogin() && activity.getSupportFragmentManager().findFragmentByTag("SignUpFragment") == null);
    }

    /** Closes the screens over the tabs and opens the saved tab (a reader in the EU accepts the cookie notice first). */
    public static View savedTab(HomeActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return openTab(activity, R.id.navigation_bookmark, "BookmarkFragment");
    }

    /** Selects a bottom tab and returns its view once shown (a reader in the EU accepts the cookie notice first). */
    public static View openTab(HomeActivity activity, int item, String tag) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        idleMainUntil(() -> true);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) notice.findViewById(R.id.accept_continue).performClick();
        Fragment tab = fragment(activity, tag);
        idleMainUntil(() -> tab.requireView().isShown());
        return tab.requireView();
    }

    /** The save is answered once the reader's bookmark row says so. */
    public static boolean saved(HomeActivity activity, long postId) {
        Bookmark b = ServiceLocator.Companion.getInstance(activity).getPostDatabase().bookmarkDao()
                .getBookmark(account(activity).id, postId);
        return b != null && b.isBookmarked;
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
    public static void until(java.util.function.BooleanSupplier done) {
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
