/*
 * Robolectric tests of the profile and settings screens reached from HomeActivity. They run with a
 * paused main looper and a tall screen, so the settings lists lay out many rows at once. Each test
 * gets a fresh HomeActivity from startHome and releases it in closeHome. Tests act only through
 * views, fragments and started intents, and wait with idleMainUntil wherever the app queues work.
 * The row and clickPositive helpers poll until a list row or a dialog exists before touching it;
 * PaywallActionsTest also uses row.
 */
package com.lorlevex.news.features.account;

import static com.lorlevex.news.features.SectionsJobsTest.texts;
import static com.lorlevex.news.features.home.HomeScreen.account;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.features.setting.SettingPageFragment;
import com.lorlevex.news.utils.UrlFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Profile and settings items: delete account, manage cookies, the legal pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountProfileTest {
    /**
     * Created before each test and taken through pause, stop and destroy after it, so no activity
     * outlives its test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        controller = HomeScreen.launch(HomeScreen.launcher());
        activity = controller.get();
        // The condition holds from the start, so this only gives idleMainUntil one pass over the
        // work the launch queued before a test touches the screen.
        idleMainUntil(() -> true);
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /**
     * The fragment now in the outside container, where the profile, cookie and legal lists and the
     * legal page are shown; findFragmentById gives null when nothing is there.
     */
    private Fragment outside() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
    }

    /** The row of a settings list showing {@code text}, once the list has laid it out. */
    static View row(RecyclerView list, String text) {
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // found row out of it.
        View[] found = new View[1];
        idleMainUntil(() -> {
            // Only the list's attached children are searched, so the row must be laid out on
            // screen; if several children match, the last one found wins.
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the positive button of the dialog shown under {@code tag}. */
    static void clickPositive(HomeActivity activity, String tag) {
        // Polls until the tagged fragment is a DialogFragment and its dialog is built, because
        // showing a DialogFragment is queued and its dialog only exists once the fragment has run
        // that far.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        // The cast expects the fragment to build an AppCompat AlertDialog; any other dialog type
        // throws ClassCastException here.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deleteAccountFromTheProfileThenItsLoginFails() {
        HomeScreen.signUp(activity, "partant@example.org", "au-revoir-9");

        activity.openUserProfilePage();
        // The profile fragment is returned as an instance, so its view model can be read directly
        // below.
        AccountManagementFragment profile = HomeScreen.outside(activity, AccountManagementFragment.class);
        // An account made from this app may be deleted here (the backend knows the sign-up device).
        idleMainUntil(() -> Boolean.TRUE.equals(profile.accountManagementViewModel.getLiveCouldDeleteAccount().getValue()));
        // The tap opens a dialog tagged confirm, and its positive button starts the deletion.
        row(profile.requireView().findViewById(R.id.recycler_view), activity.getString(R.string.delete_account)).performClick();
        clickPositive(activity, "confirm");
        // Waiting until the account manager reports signed out keeps the login attempt below from
        // running before the deletion has finished.
        idleMainUntil(() -> !account(activity).isLogin());

        activity.openLoginPage(null);
        View login = HomeScreen.fragment(activity, "LoginFragment").requireView();
        ((EditText) login.findViewById(R.id.email)).setText("partant@example.org");
        ((EditText) login.findViewById(R.id.password)).setText("au-revoir-9");
        login.findViewById(R.id.login).performClick();
        // The failed attempt ends with a fragment tagged message. Waiting for it shows the backend
        // has answered before the signed-out check.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("message") != null);
        assertFalse(account(activity).isLogin());
    }

    @Test
    public void settingsCookieChoicesAndLegalPages() {
        // Selecting the Me tab shows the fragment tagged HomeSettingsFragment, whose view is
        // reused for all three settings items below.
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_me);
        View settings = HomeScreen.fragment(activity, "HomeSettingsFragment").requireView();

        // The consent SDK cannot start here: the privacy item opens nothing.
        Fragment before = outside();
        settings.findViewById(R.id.tv_one_trust_privacy).performClick();
        idleMainUntil(() -> true);
        // The same fragment instance before and after the tap shows that nothing new was put in
        // the outside container.
        assertEquals(before, outside());

        settings.findViewById(R.id.tv_manage_cookie_gdpr).performClick();
        HomeScreen.outside(activity, AccountManagementFragment.class);
        // The cookie choice is read before the tap, so the check holds whatever value the defaults
        // or earlier runs left.
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        boolean was = prefs.getCNILCookieValueOp("RGDP_MANAGE_COOKIE_OP_NAME_10");
        RecyclerView cookies = outside().requireView().findViewById(R.id.recycler_view);
        // The tap goes to the switch inside the row titled by manage_cookie_option_2_title, not to
        // the row itself; the check below expects it to flip the stored choice.
        row(cookies, activity.getString(R.string.manage_cookie_option_2_title)).findViewById(R.id.switch_button).performClick();
        assertEquals(!was, prefs.getCNILCookieValueOp("RGDP_MANAGE_COOKIE_OP_NAME_10"));
        // Pops the cookie list so the settings view is in front again before the legal item is
        // tapped.
        activity.getSupportFragmentManager().popBackStackImmediate();

        settings.findViewById(R.id.tv_legal).performClick();
        RecyclerView legal = HomeScreen.outside(activity, AccountManagementFragment.class).requireView().findViewById(R.id.recycler_view);
        // Unlike the privacy row in the next test, the terms row replaces the legal list with a
        // SettingPageFragment.
        row(legal, activity.getString(R.string.mis_terms_of_services)).performClick();
        View page = HomeScreen.outside(activity, SettingPageFragment.class).requireView();
        // The page's text comes from the backend's static page.
        idleMainUntil(() -> texts(page).contains("L'accès au site et à l'application vaut acceptation des présentes conditions."));
        // The title is checked only after the body text has arrived.
        assertEquals("Conditions d’utilisation", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void legalPrivacyPolicyOpensThePrivacyPageNotTheCopyrightPage() {
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_me);
        HomeScreen.fragment(activity, "HomeSettingsFragment").requireView().findViewById(R.id.tv_legal).performClick();
        RecyclerView legal = HomeScreen.outside(activity, AccountManagementFragment.class).requireView().findViewById(R.id.recycler_view);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The loop above drains intents started earlier, so the intent read after this tap is the
        // one this tap started.
        row(legal, activity.getString(R.string.privacy_policy)).performClick();
        idleMainUntil(() -> true);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacyUrl), page.getStringExtra(WebViewActivity.EXTRA_ARTICLE_URL));
        // The privacy policy leaves the outside container without a SettingPageFragment, unlike
        // the terms row.
        assertFalse(outside() instanceof SettingPageFragment);
        // Building WebViewActivity from the captured intent checks the receiving side: the same
        // intent must show the privacy title. The activity is destroyed afterwards.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals(activity.getString(R.string.privacy_policy_title), ((TextView) web.get().findViewById(R.id.text_title)).getText().toString());
        web.pause().stop().destroy();
    }

    @Test
    public void privacyNoticeLinkDoesNotOpenTheCopyrightPage() throws Exception {
        // Both URLs come from the same siteUrl helper, so they differ only in their path.
        UrlFilter.Result privacy = UrlFilter.getResult(HomeScreen.siteUrl("/privacy-notice"));
        UrlFilter.Result copyright = UrlFilter.getResult(HomeScreen.siteUrl("/copyright-infringement-notification"));
        assertFalse(privacy.hasSameAction(copyright));
    }
}
