package com.lorlevex.news.features.account;

import static com.lorlevex.news.features.SectionsJobsTest.texts;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** A Play subscription the backend knows, for a signed-in reader: its management and cancel screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class SubscriptionJobsTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private SubscriptionViewModel subscriptions;

    @BeforeClass
    public static void grantASubscription() {
        StubServer.control("grant", "{\"email\": \"lecteur@example.org\", \"planId\": \"monthly_subscription\", \"days\": 30, \"purchaseToken\": \"play-token-gestion\"}");
    }

    @Before
    public void signInASubscriber() {
        controller = HomeScreen.launch(HomeScreen.launcher());
        activity = controller.get();
        // The services outlive one test in this class; each test signs in afresh.
        ServiceLocator.Companion.getInstance(activity).getAccountManager().logout();
        HomeScreen.signIn(activity, "lecteur@example.org", "lecture-2025");
        // After signing in the app fetches the reader's subscriptions from the backend (a row of the last test may stand already).
        subscriptions = new ViewModelProvider(activity).get(SubscriptionViewModel.class);
        idleMainUntil(() -> subscriptions.subscriptionsUpdated.getValue() != null && subscriptions.firstActiveSubLiveData.getValue() != null);
        // The fetch answers once it has queued its rows' write on the services' single executor: wait until that has run.
        java.util.concurrent.Future<?> written = ServiceLocator.Companion.getInstance(activity).getExecutorService().submit(() -> { });
        idleMainUntil(written::isDone);
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    @Test
    public void profileOpensTheSubscriptionAndCancelGoesToTheStore() {
        activity.openUserProfilePage();
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside) instanceof AccountManagementFragment);
        RecyclerView items = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside)
                .requireView().findViewById(R.id.recycler_view);
        String manage = activity.getString(R.string.manage_my_subscription);
        // The page reads the reader's subscriptions from the store a moment after it opens; until then the item offers plans.
        HomeScreen.until(() -> texts(items).contains(manage) && subscriptions.allSubscriptionsLiveData.getValue() != null
                && !subscriptions.allSubscriptionsLiveData.getValue().isEmpty());
        for (int i = 0; i < items.getChildCount(); i++)
            if (texts(items.getChildAt(i)).contains(manage)) items.getChildAt(i).performClick();

        View page = HomeScreen.fragment(activity, "SubsManagementFragment").requireView();
        HomeScreen.until(() -> "monthly_subscription".equals(((TextView) page.findViewById(R.id.subscription_plan)).getText().toString()));
        assertEquals(subscriptions.firstActiveSubLiveData.getValue().orderId,
                ((TextView) page.findViewById(R.id.order_id)).getText().toString());
        // Bought on another device: cancelling is done on the store's subscription page.
        page.findViewById(R.id.cancel_subscription).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.lorlevex.fr&sku=monthly_subscription",
                store.getDataString());
    }

    @Test
    public void cancelScreenDefersTheSubscriptionAtTheBackend() {
        PlaySubscription sub = subscriptions.firstActiveSubLiveData.getValue();
        long until = sub.activeUntilMillisec;
        // The in-app cancel screen opens for a purchase on this device (none here: no store), so the test opens it.
        activity.openCancelSubscription(sub);
        View page = HomeScreen.fragment(activity, "SubsCancelFragment").requireView();
        page.findViewById(R.id.continue_button).performClick();
        RecyclerView list = page.findViewById(R.id.content_recyclerview);
        HomeScreen.until(() -> list.findViewById(R.id.claim_free_access_button) != null);
        list.findViewById(R.id.claim_free_access_button).performClick();
        // The backend adds 60 days and the app stores its answer.
        HomeScreen.until(() -> subscriptions.firstActiveSubLiveData.getValue().deferDays == 60);
        assertEquals(until + 60 * 86_400_000L, (long) subscriptions.firstActiveSubLiveData.getValue().activeUntilMillisec);
        assertEquals(activity.getString(R.string.subs_claim_free_access_success), ShadowToast.getTextOfLatestToast());
    }
}
