/*
 * Robolectric tests of account-side features reached from HomeActivity: the developer-options
 * password prompt, the bug report's share intent, the rentals list, the donate button's billing
 * call, and a free-access link handed to Braze's HTML in-app message listener. Each test launches
 * a signed-out home screen through HomeScreen and destroys it afterwards. Tests that need a reader
 * sign in through HomeScreen.signIn, and the rentals test first sets up its data with
 * StubServer.control. Because the looper is paused, the tests wait with idleMainUntil or
 * HomeScreen.until. Before a tap whose intents they check, they drain the activities already
 * started from the application's shadow.
 */
package com.lorlevex.news.features.account;

import static com.lorlevex.news.features.SectionsJobsTest.texts;
import static com.lorlevex.news.features.home.HomeScreen.account;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.braze.models.inappmessage.InAppMessageHtml;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.R;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.features.rentals.MyRentalsFragment;
import com.lorlevex.news.features.setting.ReportBugFragment;
import com.lorlevex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Developer options, bug report, rentals, donate and the in-app free-access offer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountExtrasTest {
    /**
     * Created anew for each test in startHome and ended in closeHome.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        // Each test starts signed out. Tests that need a reader sign in themselves.
        controller = HomeScreen.launchSignedOut();
        activity = controller.get();
    }

    @After
    public void closeHome() {
        // Ends the activity so its observers stop before the next test.
        controller.pause().stop().destroy();
    }

    /** The unlock's password is the code's own; only a wrong one is tried: it is refused and nothing unlocks. */
    /** Opens the profile and taps the app version seven times, which asks for the developer-options password; returns the profile's list. */
    private RecyclerView askDeveloperPassword() {
        // The password prompt is reached from the profile, so a reader signs in first.
        HomeScreen.signIn(activity, "nouveau@example.org", "bienvenue-42");
        activity.openUserProfilePage();
        View profile = HomeScreen.outside(activity, AccountManagementFragment.class).requireView();
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        // Waits for the list to have rows, so the scroll below has a last position to go to.
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The version view is found only after the list has been scrolled to its end and that row
        // laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleMainUntil(() -> profile.findViewById(R.id.app_version) != null);
        // The taps follow one another with no idle between them, so all seven land before any
        // queued work runs.
        for (int i = 0; i < 7; i++) profile.findViewById(R.id.app_version).performClick();
        // Waits until the prompt is added to the activity's own fragment manager under this tag.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AskPasswordDialogFragment") != null);
        // Returned so a caller can check afterwards that the profile list gained no developer row.
        return list;
    }

    @Test
    public void developerOptionsRefuseAWrongPassword() {
        RecyclerView list = askDeveloperPassword();
        // The cast assumes the dialog fragment builds an AppCompat AlertDialog. requireDialog
        // throws if there is no dialog.
        AlertDialog ask = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AskPasswordDialogFragment")).requireDialog();
        ((EditText) ask.findViewById(R.id.passwordEditText)).setText("not-the-password");
        // The positive button submits the typed password.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> true);

        // Only the most recent toast is checked, so it must be the refusal's.
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        HomeScreen.until(() -> true);
        // texts gathers the list's visible strings. No developer-options entry may have appeared.
        assertFalse(texts(list).contains(activity.getString(R.string.developer_options)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DeveloperOptionsFragment"));
    }

    /** Recreated (a rotation) while it asks, the activity restarts without a crash and the prompt has closed. */
    @Test
    public void developerPasswordPromptClosesWhenTheActivityIsRecreated() {
        askDeveloperPassword();
        // recreate goes through destroy and create with saved state. The prompt must not come back
        // with the restored fragments.
        controller.recreate();
        // controller.get now returns the new instance, so the old reference is replaced.
        activity = controller.get();
        idleMainUntil(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AskPasswordDialogFragment"));
    }

    @Test
    public void reportBugSharesTheLogZipThroughTheFileProvider() throws Exception {
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_me);
        // The report page is opened from the settings tab's report link.
        HomeScreen.fragment(activity, "HomeSettingsFragment").requireView().findViewById(R.id.tv_report_bug).performClick();
        View report = HomeScreen.outside(activity, ReportBugFragment.class).requireView();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the start's permission request
        // The earlier started activities have been drained, so the next one seen comes from this
        // tap.
        report.findViewById(R.id.report_bug).performClick();
        // peek leaves the intent in the queue, so the next line can still take it.
        idleMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with this authority means the file is shared through the app's
        // FileProvider, not as a raw file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.lorlevex.fr.fileprovider", uri.getAuthority());
        // The provider gives the zip made under files/eet/logs.
        File zip = new File(app.getFilesDir(), "eet/logs/" + uri.getLastPathSegment());
        // The URI's last segment is taken as the zip's name inside the logs folder under filesDir.
        assertTrue(zip.getName().endsWith(".zip"));
        // Querying the URI through the ContentResolver returns the display name and size columns.
        // try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(zip.getName(), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The size the provider reports must equal the file's length on disk.
            assertEquals(zip.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // A non-empty zip shows the logs were actually written.
        assertTrue(zip.length() > 0);

        // A second report on the same screen opens one chooser, not one more per earlier tap.
        report.findViewById(R.id.report_bug).performClick();
        // Waits for the second tap's chooser before counting everything queued.
        idleMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Counts every activity still queued, so an extra chooser left by the first tap would make
        // this 2.
        int choosers = 0;
        while (shadowOf(app).getNextStartedActivity() != null) choosers++;
        assertEquals(1, choosers);
    }

    @Test
    public void myRentalsListsTheReadersRentalsFromTheBackend() {
        // Grants this reader a 30-day rental of plan 2500113 on the backend before sign-in, so the
        // list has exactly that one row.
        StubServer.control("grant", "{\"email\": \"lecteur@example.org\", \"type\": \"rental\", \"planId\": \"2500113\", \"days\": 30}");
        HomeScreen.signIn(activity, "lecteur@example.org", "lecture-2025");
        activity.findViewById(R.id.myRentals).performClick();
        RecyclerView list = HomeScreen.outside(activity, MyRentalsFragment.class).requireView().findViewById(R.id.recycler_view);
        // One child means the rental from the grant above and nothing else.
        HomeScreen.until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("Documentaire : la vallée des glaciers"));
        // Rented and not yet watched: it runs 30 days from the rental.
        assertEquals(View.VISIBLE, row.findViewById(R.id.expiredTime).getVisibility());
        // The expired label stays hidden while the remaining time is shown.
        assertEquals(View.GONE, row.findViewById(R.id.expiredLabel).getVisibility());
    }

    /** No store on this machine: the donation finds no product to buy, so no purchase flow starts. */
    @Test
    public void donateWithoutAStoreStartsNoPurchase() throws Exception {
        // On a device androidx.startup starts the process lifecycle, which sets up billing; Robolectric runs no start-up provider.
        Application app = RuntimeEnvironment.getApplication();
        // Registers the activity callbacks that feed process lifecycle events, before the owner's
        // own init below.
        LifecycleDispatcher.init(app);
        // Same reflective call as in the video test: the init method is internal and static, so
        // the receiver is null.
        ProcessLifecycleOwner.class.getMethod("init$lifecycle_process_release", Context.class).invoke(null, app);
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_me);
        View settings = HomeScreen.fragment(activity, "HomeSettingsFragment").requireView();
        // Clears the log so only lines from this tap are searched below.
        ShadowLog.clear();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the start's permission request
        // The permission request from the start has been drained, so any activity found after this
        // tap comes from the donation.
        settings.findViewById(R.id.tv_donate).performClick();
        idleMainUntil(() -> true);

        // Looks for this exact line under the BillingLifecycle tag. trim ignores spaces around the
        // message.
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(l -> l.msg.trim().equals("launchBillingFlow() end true")));
        // No activity was started, so no purchase screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inAppMessageFreeAccessOfferClaimsTheAccess() {
        HomeScreen.signIn(activity, "nouveau@example.org", "bienvenue-42");
        // Calls the listener directly with an empty HTML message and an empty Bundle. The URL
        // carries the access id as its query parameter.
        BrazeInAppMessageManager.getInstance().getHtmlInAppMessageActionListener().onOtherUrlAction(
                new InAppMessageHtml(), "eetapp://braze/free_pass_offer?paywall_access_id=offre-appli-30", new Bundle());
        String granted = activity.getString(R.string.subs_claim_free_access_success);
        // Passes once the latest toast is the claim's success text.
        idleMainUntil(() -> granted.equals(ShadowToast.getTextOfLatestToast()));
    }
}
