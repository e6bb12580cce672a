package com.lorlevex.news.features.bookmark;

import static com.lorlevex.news.features.SectionsJobsTest.texts;
import static com.lorlevex.testing.StubBackend.idleMainUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The article screen's bookmark, in the saved tab: a JVM of its own, as rows other tests save change the saved list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBookmarkTest {
    private static final String ARTICLE = "Bruxelles propose un nouveau plan pour l'énergie";
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHomeSignedIn() {
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).setShownOnBoarding(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        activity = controller.get();
        idleMainUntil(() -> true);
        if (account().isLogin()) return; // the services outlive one test in this class
        activity.openLoginPage(null);
        View login = fragment("LoginFragment").requireView();
        ((EditText) login.findViewById(R.id.email)).setText("lecteur@example.org");
        ((EditText) login.findViewById(R.id.password)).setText("lecture-2025");
        login.findViewById(R.id.login).performClick();
        idleMainUntil(() -> account().isLogin());
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    private Fragment fragment(String tag) {
        idleMainUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private AccountEntity account() {
        return ServiceLocator.Companion.getInstance(activity).getAccountManager().getCurrentAccount();
    }

    /** The save is answered once the reader's bookmark row says so. */
    private boolean saved(long postId) {
        Bookmark b = ServiceLocator.Companion.getInstance(activity).getPostDatabase().bookmarkDao()
                .getBookmark(account().id, postId);
        return b != null && b.isBookmarked;
    }

    /** Closes the screens over the tabs and opens the saved tab (a reader in the EU accepts the cookie notice first). */
    private View savedTab() {
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_bookmark);
        idleMainUntil(() -> true);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) notice.findViewById(R.id.accept_continue).performClick();
        Fragment tab = fragment("BookmarkFragment");
        idleMainUntil(() -> tab.requireView().isShown());
        return tab.requireView();
    }

    private static boolean shows(View v, String text) {
        return texts(v).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void bookmarkFromTheArticleIsListedInTheSavedTab() {
        // Opened as from the home feed, once it has stored the post (a saved row shows the stored post's title).
        idleMainUntil(() -> {
            PostEntity post = ServiceLocator.Companion.getInstance(activity).getPostDatabase().postDao().getPostById(2500104L);
            return post != null && post.title != null;
        });
        activity.openArticleDetail(2500104L, false, false, "category/102/Monde", "https://www.news-site.example/monde/2500104", true, null, true, null, false);
        Fragment article = fragment("ArticleDetailFragment");
        idleMainUntil(() -> {
            RecyclerView content = article.requireView().findViewById(R.id.content_list);
            return content.getAdapter() != null && content.getAdapter().getItemCount() > 10;
        });
        ((Toolbar) article.requireView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_bookmark, 0);
        idleMainUntil(() -> saved(2500104L));

        View page = savedTab();
        idleMainUntil(() -> shows(page, ARTICLE));
    }
}
