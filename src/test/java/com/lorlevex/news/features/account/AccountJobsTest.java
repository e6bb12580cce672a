/*
 * Robolectric tests of account journeys on HomeActivity: email log-in and log-out, sign-up, the
 * login page's links, password reset through a mailed link, newsletter switches, and name editing
 * up to the developer-options prompt. Readers either already exist on the backend under fixed
 * credentials or are created by a test through HomeScreen.signUp. A test reads results back
 * through HomeScreen.account, the fragment manager's tags, or StubServer.control. With the looper
 * paused, nothing queued runs until idled, so each action is followed by an idleMainUntil on the
 * state it should produce.
 */
package com.lorlevex.news.features.account;

import static com.lorlevex.news.features.home.HomeScreen.account;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.features.SectionsJobsTest;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.features.login.ChangePasswordFragment;
import com.lorlevex.news.features.login.ResetPasswordFragment;
import com.lorlevex.news.features.login.SignUpFragment;
import com.lorlevex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountJobsTest {
    /**
     * Replaced in forgotPasswordSendsTheResetMail when that test relaunches from a link.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        // The services outlive one test in this class; each test starts signed out.
        controller = HomeScreen.launchSignedOut();
        activity = controller.get();
    }

    /** The screens' observers would otherwise go on running in the next test. */
    @After
    public void closeHome() {
        // Pause, stop and destroy, in lifecycle order.
        controller.pause().stop().destroy();
    }

    @Test
    public void logInWithEmailAndPasswordThenLogOut() {
        // Opens the login page with a null argument.
        activity.openLoginPage(null);
        View login = HomeScreen.fragment(activity, "LoginFragment").requireView();
        // Both fields come from the same login view and are filled step by step below.
        EditText email = login.findViewById(R.id.email), password = login.findViewById(R.id.password);

        email.setText("lecteur@example.org");
        // With only the email filled in, the form flags the password before anything is sent.
        login.findViewById(R.id.login).performClick();
        assertNotNull("an empty password is refused by the form", password.getError());

        password.setText("wrong-password");
        // A wrong password brings up the dialog tagged message and leaves the account signed out.
        login.findViewById(R.id.login).performClick();
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("message") != null);
        assertFalse(account(activity).isLogin());

        password.setText("lecture-2025");
        login.findViewById(R.id.login).performClick();
        // The login page closes itself on the answer (its pop would take the profile opened next).
        idleMainUntil(() -> account(activity).isLogin() && activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") == null);
        // The signed-in account holds the email that was typed.
        assertEquals("lecteur@example.org", account(activity).getEmail());

        // Opening and closing the profile (whose own log-out dialog has its key) leaves the account tab's Log out working.
        activity.findViewById(R.id.name_box).performClick();
        // The returned fragment is not used. The next line pops the profile off the back stack.
        HomeScreen.outside(activity, AccountManagementFragment.class);
        // The Immediate variant runs the pop synchronously, so the settings tab is opened on a
        // settled stack.
        activity.getSupportFragmentManager().popBackStackImmediate();
        HomeScreen.openTab(activity, R.id.navigation_me, "HomeSettingsFragment").findViewById(R.id.logout).performClick();
        // Confirms the log-out dialog tagged confirm through AccountProfileTest's helper.
        AccountProfileTest.clickPositive(activity, "confirm");
        idleMainUntil(() -> !account(activity).isLogin());
    }

    @Test
    public void signUpThenLogInAgain() {
        // The login page's link covers its phrase in the description and opens the sign-up page, which shows its title.
        activity.openLoginPage(null);
        // The description with the sign-up link sits in the digital_title view.
        TextView title = HomeScreen.fragment(activity, "LoginFragment").requireView().findViewById(R.id.digital_title);
        Spanned text = (Spanned) title.getText();
        // Takes the first clickable span. Indexing throws if the text has none.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The span's start and end must cover exactly the create_one string.
        assertEquals(activity.getString(R.string.create_one), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calls the span's onClick directly, without a simulated touch.
        link.onClick(title);
        View signUp = HomeScreen.outside(activity, SignUpFragment.class).requireView();
        assertTrue(SectionsJobsTest.shows(signUp, activity.getString(R.string.signup_description)));
        // Pops the sign-up page to return before the helper signs up on its own.
        activity.getSupportFragmentManager().popBackStackImmediate();

        HomeScreen.signUp(activity, "inscrit@example.org", "secret-123");
        // Signing up leaves the new reader signed in under that email.
        assertEquals("inscrit@example.org", account(activity).getEmail());

        activity.logout();
        idleMainUntil(() -> !account(activity).isLogin());
        // Signing in again with the same credentials shows the account was stored on the backend.
        HomeScreen.signIn(activity, "inscrit@example.org", "secret-123");
    }

    @Test
    public void loginAgreementPrivacyLinkOpensThePrivacyPage() {
        activity.openLoginPage(null);
        TextView agreement = HomeScreen.fragment(activity, "LoginFragment").requireView().findViewById(R.id.loginAgreement);
        Spanned text = (Spanned) agreement.getText();
        // Position of the privacy phrase in the agreement text. The span is looked up at its first
        // character.
        int at = text.toString().indexOf(activity.getString(R.string.signup_privacy_policy));
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The span over that first character is the one expected to open the privacy page.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreement);
        idleMainUntil(() -> true);
        // Started activities were drained before the tap, so this is the one the link opened.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page receives the privacy URL through the WebViewActivity extra.
        assertEquals(activity.getString(R.string.privacyUrl), page.getStringExtra(WebViewActivity.EXTRA_ARTICLE_URL));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        // A reader of this test's own, whose password it changes.
        HomeScreen.signUp(activity, "oubli@example.org", "ancien-123");
        // The reset flow is used signed out.
        activity.logout();
        idleMainUntil(() -> !account(activity).isLogin());
        activity.openResetPasswordFragment();
        View reset = HomeScreen.fragment(activity, "ResetPasswordFragment").requireView();
        ((EditText) reset.findViewById(R.id.email)).setText("oubli@example.org");
        // Submitting asks the backend to mail the reset link to this address.
        reset.findViewById(R.id.submit).performClick();
        // control returns null until a mail exists for the address.
        idleMainUntil(() -> StubServer.control("mail", "oubli@example.org") != null);

        // The mailed link, opened as a link, leads to the change-password page; the new password logs in.
        String link = StubServer.control("mail", "oubli@example.org").replaceFirst(".*?(https://\\S+).*", "$1");
        closeHome();
        // Relaunches the home screen with the link as its intent, as a tapped link would open it.
        controller = HomeScreen.launch(HomeScreen.link(link));
        activity = controller.get();
        View change = HomeScreen.outside(activity, ChangePasswordFragment.class).requireView();
        ((EditText) change.findViewById(R.id.new_password)).setText("nouveau-456");
        ((EditText) change.findViewById(R.id.confirm_new_password)).setText("nouveau-456");
        change.findViewById(R.id.submit).performClick();
        // The dialog tagged message appears once the backend has answered the change.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("message") != null);
        // Signing in with the new password proves the change took effect.
        HomeScreen.signIn(activity, "oubli@example.org", "nouveau-456");
    }

    @Test
    public void newslettersSubscribeAndUnsubscribe() {
        HomeScreen.signIn(activity, "lecteur@example.org", "lecture-2025");
        // Waits until both rows show the backend's current status.
        RecyclerView list = newsletters();
        View page = HomeScreen.outside(activity, AccountManageNewsLetters.class).requireView();
        // The reader is offered two newsletters, each expected unsubscribed at first.
        for (int i = 0; i < 2; i++) {
            // The switch of child row i. Both rows fit on the tall screen, so child index and
            // adapter position coincide.
            android.widget.CompoundButton row = list.getChildAt(i).findViewById(R.id.newsletters_switch);
            assertFalse(row.isChecked());
            row.performClick();
            // The switch flips as tapped; the backend's answer hides the progress (a refusal flips it back).
            idleMainUntil(() -> page.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE && row.isChecked());
        }
        // Opened again, the page reads both choices back from the backend.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Reopens the page so the switch states come from the backend, not from the taps.
        RecyclerView again = newsletters();
        idleMainUntil(() -> switchOf(again, 0).isChecked() && switchOf(again, 1).isChecked());
    }

    /** Opens the newsletters page; waits until its rows show the backend's answer for this reader. */
    private RecyclerView newsletters() {
        activity.openAccountManageNewsLetterFragment();
        // The rows are counted as laid-out children, which relies on the tall screen showing every
        // row.
        RecyclerView list = HomeScreen.outside(activity, AccountManageNewsLetters.class).requireView().findViewById(R.id.recycler_view);
        // The subscriber-only newsletter is not offered to a reader without a subscription; a row
        // shows status 2 until the backend has answered for it.
        idleMainUntil(() -> list.getChildCount() == 2 && ((NewsLettersAdapter) list.getAdapter()).getCurrentList().stream().noneMatch(n -> n.getStatus() == 2));
        // Returned once both rows carry an answered status.
        return list;
    }

    /**
     * Uses child position, so it is valid only while the row is on screen.
     */
    private static android.widget.CompoundButton switchOf(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.newsletters_switch);
    }

    @Test
    public void profileEditsTheNameAndDeveloperOptionsAskTheirPassword() {
        HomeScreen.signIn(activity, "nouveau@example.org", "bienvenue-42");
        // The name form is opened directly on the activity.
        activity.openEditUserNameFragment();
        View edit = HomeScreen.fragment(activity, "EditUserNameFragment").requireView();
        ((EditText) edit.findViewById(R.id.first_name)).setText("Alix");
        ((EditText) edit.findViewById(R.id.last_name)).setText("Martin");
        // Saving sends the new first and last names.
        edit.findViewById(R.id.save).performClick();
        // Stored, and the page has closed itself on the answer (its pop would take the profile opened next).
        idleMainUntil(() -> "Alix".equals(account(activity).firstName) && "Martin".equals(account(activity).lastName)
                && activity.getSupportFragmentManager().findFragmentByTag("EditUserNameFragment") == null);

        activity.openUserProfilePage();
        // From here the steps match the prompt helper in AccountExtrasTest.
        View profile = HomeScreen.outside(activity, AccountManagementFragment.class).requireView();
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The version view exists only once the last row is laid out, so the list is scrolled to
        // its end first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleMainUntil(() -> profile.findViewById(R.id.app_version) != null);
        // Seven quick taps on the version ask for the developer password.
        for (int i = 0; i < 7; i++) profile.findViewById(R.id.app_version).performClick();
        // The prompt is accepted in the activity's manager or in the child manager of any added
        // fragment.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AskPasswordDialogFragment") != null
                || fragmentAnywhere("AskPasswordDialogFragment"));
    }

    /**
     * Looks one level down only: in the child managers of the activity's added fragments, not
     * deeper.
     */
    private boolean fragmentAnywhere(String tag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.isAdded() && f.getChildFragmentManager().findFragmentByTag(tag) != null) return true;
        // False when no added fragment's child manager holds the tag.
        return false;
    }
}
