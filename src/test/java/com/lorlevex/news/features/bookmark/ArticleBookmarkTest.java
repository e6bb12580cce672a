/*
 * Checks that the article screen's toolbar bookmark saves the article and that the saved tab then
 * lists it. Each test starts HomeActivity with a reader signed in through
 * HomeScreen.launchSignedIn and ends the activity's lifecycle afterwards. The test waits for the
 * post to be stored, opens it, taps the bookmark item, waits for HomeScreen.saved to report the
 * id, then looks for the title in the saved tab.
 */
package com.lorlevex.news.features.bookmark;

import static com.lorlevex.news.features.SectionsJobsTest.shows;
import static com.lorlevex.news.features.home.HomeScreen.account;
import static com.lorlevex.testing.StubBackend.idleMainUntil;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** The article screen's bookmark, in the saved tab: a JVM of its own, as rows other tests save change the saved list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBookmarkTest {
    private static final String ARTICLE = "Bruxelles propose un nouveau plan pour l'énergie";
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHomeSignedIn() {
        // The controller is kept so closeHome can end the same activity.
        controller = HomeScreen.launchSignedIn("lecteur@example.org", "lecture-2025");
        activity = controller.get();
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bookmarkFromTheArticleIsListedInTheSavedTab() {
        // Opened as from the home feed, once it has stored the post (a saved row shows the stored post's title).
        idleMainUntil(() -> {
            // Read straight from the post database through the service locator.
            PostEntity post = ServiceLocator.Companion.getInstance(activity).getPostDatabase().postDao().getPostById(2500104L);
            return post != null && post.title != null;
        });
        // The longer openArticleDetail overload; its extra arguments are passed as they stand.
        activity.openArticleDetail(2500104L, false, false, "category/102/Monde", "https://www.news-site.example/monde/2500104", true, null, true, null, false);
        Fragment article = HomeScreen.fragment(activity, "ArticleDetailFragment");
        // More than ten rows means the content has loaded before the bookmark item is used.
        idleMainUntil(() -> {
            RecyclerView content = article.requireView().findViewById(R.id.content_list);
            return content.getAdapter() != null && content.getAdapter().getItemCount() > 10;
        });
        ((Toolbar) article.requireView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_bookmark, 0);
        // HomeScreen.saved reports whether the id is saved; the saved tab is opened only after
        // that is true.
        idleMainUntil(() -> HomeScreen.saved(activity, 2500104L));

        View page = HomeScreen.savedTab(activity);
        idleMainUntil(() -> shows(page, ARTICLE));
    }
}
