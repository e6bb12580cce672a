/*
 * Robolectric tests of the actions the backend's paywall rule asks for when HomeActivity receives
 * a subscription link whose utm_campaign selects a rule, plus the profile's subscription item. The
 * PlayServices shadow makes Play services report as available, so code that checks for them runs,
 * while billing still lists no product. startHome records GDPR consent, starts the process
 * lifecycle by hand, launches a signed-out home screen and waits until the rule response and the
 * location are both cached. Only then does a test send its link, which reaches the running
 * activity as a new intent.
 */
package com.lorlevex.news.features.account;

import static com.lorlevex.news.features.SectionsJobsTest.texts;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.offer.OfferSubscriptionFragment;
import com.lorlevex.news.pipa.PipaViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

/**
 * The paywall rule's display actions, on a subscription page link whose campaign picks a rule of
 * the backend's plan (paywall.json), for a signed-out reader; and the plan's offer for the profile's
 * "Manage my subscription", for a signed-in reader without a subscription.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp", shadows = PaywallActionsTest.PlayServices.class)
public class PaywallActionsTest {
    /** Test stand-in for the device: Google Play services are there (billing still has no store, so nothing is paid). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * Both overloads answer SUCCESS, so the result does not depend on which one the app calls.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is stored before the launch, so the activity starts with it already recorded.
        SharedPrefs.getInstance(app).setGDPRAgree(true);
        // On a device androidx.startup starts the process lifecycle, whose start fetches the
        // location the rule runs with; Robolectric runs no content provider, so the test starts it.
        LifecycleDispatcher.init(app);
        // LifecycleDispatcher is set up first. The lifecycle method is not public API, so it is
        // looked up by its exact name and invoked statically with a null receiver. If it is
        // renamed, getMethod throws and setup fails for every test.
        ProcessLifecycleOwner.class.getMethod("init$lifecycle_process_release", Context.class).invoke(null, app);
        controller = HomeScreen.launchSignedOut();
        activity = controller.get();
        // The view model comes from the activity's own store, so this is the same instance the
        // activity fills with the rule response.
        PipaViewModel pipa = new ViewModelProvider(activity).get(PipaViewModel.class);
        // Both values must be cached before a test opens a link, so every test starts from the
        // same rule and location.
        idleMainUntil(() -> pipa.cachedRuleResponse != null
                && ServiceLocator.Companion.getInstance(app).getSubscriptionRepository().cachedLocation.getValue() != null);
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /** Opens the subscription page link of a campaign, as a link from outside the app. */
    private void openSubscriptionLink(String campaign) throws Exception {
        // newIntent hands the link to the activity that is already running instead of starting
        // another one.
        controller.newIntent(HomeScreen.link(HomeScreen.siteUrl("/subscription?utm_campaign=" + campaign)));
    }

    @Test
    public void stickyCountdownBar() throws Exception {
        openSubscriptionLink("paywall-sticky");
        View bar = activity.findViewById(R.id.subscription_notice);
        // The bar only becomes visible once the rule has been applied, so its visibility is the
        // signal to read its title.
        idleMainUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("Plus que 2 articles gratuits ce mois-ci",
                ((TextView) bar.findViewById(R.id.tv_bottom_sheet_title)).getText().toString());
    }

    @Test
    public void templateShowsTheBackendsTemplate() throws Exception {
        openSubscriptionLink("paywall-template");
        View template = activity.findViewById(R.id.template_coordinator_layout);
        idleMainUntil(() -> template.getVisibility() == View.VISIBLE);
        WebView web = activity.findViewById(R.id.web_view_pipa_template);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is passed as the failure message, so a mismatch shows what the web view
        // did load; null means nothing was loaded.
        assertTrue(loaded, loaded != null && loaded.contains("tid=tpl-abonnement&v=3"));
    }

    @Test
    public void loginForASignedOutReader() throws Exception {
        openSubscriptionLink("paywall-login");
        // For a signed-out reader this campaign's action ends on the login fragment. This wait is
        // the test's only check.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
    }

    @Test
    public void offerShowsTheRulesOfferAndNoStoreProduct() throws Exception {
        openSubscriptionLink("paywall-offer");
        View offer = HomeScreen.outside(activity, OfferSubscriptionFragment.class).requireView();
        // The list is laid out frame by frame.
        HomeScreen.until(() -> texts(offer).contains("Abonnez-vous à la rédaction") && texts(offer).contains("Tous les articles"));
        // No store on this machine: no product is listed, so none can be bought.
        assertEquals(0, ((RecyclerView) offer.findViewById(R.id.recycler_view_offers)).getAdapter().getItemCount());
    }

    @Test
    public void offerFooterPrivacyPolicyOpensThePrivacyPage() throws Exception {
        openSubscriptionLink("paywall-offer");
        RecyclerView list = HomeScreen.outside(activity, OfferSubscriptionFragment.class).requireView().findViewById(R.id.recycler_view);
        // Waits for rows before scrolling, since on an empty adapter there is no last position to
        // reach.
        HomeScreen.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The privacy link sits in the last row, which the list only lays out once it is scrolled
        // into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeScreen.until(() -> list.findViewById(R.id.privacy_policy) != null);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Intents queued before this tap were drained just above, so the next started activity
        // read below is the one the footer link started.
        list.findViewById(R.id.privacy_policy).performClick();
        idleMainUntil(() -> true);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacyUrl), page.getStringExtra(WebViewActivity.EXTRA_ARTICLE_URL));
    }

    @Test
    public void manageMySubscriptionOpensTheOfferPage() {
        // Signs in with an account the test expects to have no subscription, so the manage item
        // leads to the plan offer.
        HomeScreen.signIn(activity, "nouveau@example.org", "bienvenue-42");
        activity.openUserProfilePage();
        RecyclerView items = HomeScreen.outside(activity, AccountManagementFragment.class).requireView().findViewById(R.id.recycler_view);
        // Reuses AccountProfileTest.row, which waits until the item is laid out before returning
        // it.
        AccountProfileTest.row(items, activity.getString(R.string.manage_my_subscription)).performClick();
        View offer = HomeScreen.outside(activity, OfferSubscriptionFragment.class).requireView();
        // The offer page's heading only shows once its content has loaded.
        HomeScreen.until(() -> texts(offer).contains("Choisissez votre abonnement"));
    }
}
