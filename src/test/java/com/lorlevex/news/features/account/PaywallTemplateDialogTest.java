/*
 * A single Robolectric test: once the test server is switched to the plan named article-template,
 * opening an article from HomeActivity shows the rule's template as a dialog. The switch is made
 * once in @BeforeClass, before any activity exists. The test then starts the process lifecycle,
 * waits for the location, opens the article, waits for the dialog and reads the URL its web view
 * loaded.
 */
package com.lorlevex.news.features.account;

import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorlevex.R;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** A plan whose rule puts a modal template over every article (picked through the stand-in's control hook). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaywallTemplateDialogTest {
    @BeforeClass
    public static void serveTheTemplatePlan() {
        // Set for the whole class and ahead of the launch below, so the app's first request for
        // the plan already gets this one.
        StubServer.control("plan", "article-template");
    }

    @Test
    public void articleShowsTheTemplateDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As in ArticlePaywallTest: the process lifecycle, whose start fetches the location the rule runs with.
        LifecycleDispatcher.init(app);
        // Same order as in the other paywall tests: the dispatcher first, then the process
        // lifecycle through its non-public method, found by name.
        ProcessLifecycleOwner.class.getMethod("init$lifecycle_process_release", Context.class).invoke(null, app);
        ActivityController<HomeActivity> controller = HomeScreen.launch(HomeScreen.launcher());
        HomeActivity activity = controller.get();
        // The article runs its rule only with a location at hand.
        idleMainUntil(() -> ServiceLocator.Companion.getInstance(app).getSubscriptionRepository().cachedLocation.getValue() != null);
        // Opens article 2500103 directly, with its site URL, rather than through the home list.
        activity.openArticleDetail(2500103L, false, false, "category/101/France", "https://www.news-site.example/france/2500103", true, null, true, null, false);
        // Waits for the dialog as well as the fragment, because the web view lives in the dialog's
        // window and cannot be found before the dialog is built.
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_pipa_template") instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_pipa_template")).getDialog() != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_pipa_template");
        WebView web = dialog.getDialog().findViewById(R.id.web_view_pipa_template);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The template id and version in the query show which template the rule chose.
        assertTrue(loaded, loaded != null && loaded.contains("tid=tpl-article&v=3"));
        controller.pause().stop().destroy();
    }
}
