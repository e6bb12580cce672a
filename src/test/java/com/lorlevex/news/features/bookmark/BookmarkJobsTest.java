/*
 * Checks saving and unsaving articles for a signed-in reader from HomeActivity: bookmarking a row
 * of the France category page, and removing a saved row in the saved tab and restoring it with the
 * snackbar's undo. Each test starts signed in through HomeScreen.launchSignedIn and ends the
 * activity afterwards. Rows are found by their visible title: tapBookmarkOf walks all views from
 * all, takes a shown TextView holding the title and climbs its parents until one holds a bookmark
 * icon. Every step waits on idleMainUntil with HomeScreen.saved or the shows check.
 */
package com.lorlevex.news.features.bookmark;

import static com.lorlevex.news.features.SectionsJobsTest.shows;
import static com.lorlevex.news.features.home.HomeScreen.account;
import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.features.category.CategoryFragment;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.repository.BookmarkRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Saved articles of a signed-in reader, from HomeActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobsTest {
    /**
     * Titles expected in the category page and saved tab; each test looks rows up by them.
     */
    private static final String FEED_POST = "Inondations dans le Sud-Ouest : l'état de catastrophe naturelle reconnu";
    private static final String OTHER_POST = "Le Parlement adopte la réforme des retraites";
    private static final String KEPT_POST = "Municipales : les listes se préparent";
    private static final String ARTICLE = "Bruxelles propose un nouveau plan pour l'énergie";
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHomeSignedIn() {
        controller = HomeScreen.launchSignedIn("lecteur@example.org", "lecture-2025");
        activity = controller.get();
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /** Taps the bookmark icon of the row that shows the title. */
    private static void tapBookmarkOf(View list, String title) {
        // If several shown views hold the title, the last one in depth-first order is used.
        View row = null;
        for (View v : all(list))
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(title)) row = v;
        while (row.findViewById(R.id.bookmark_icon) == null) row = (View) row.getParent();
        row.findViewById(R.id.bookmark_icon).performClick();
    }

    private static List<View> all(View v) {
        // Pre-order list of v and all its descendants, v first.
        List<View> out = new ArrayList<>(List.of(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The "France" category page, over the tabs. */
    private View categoryPage() {
        // HomeScreen.outside finds the CategoryFragment shown over the tabs; its view is returned
        // as the page to search.
        activity.openCategoryScreen(101, "France");
        return HomeScreen.outside(activity, CategoryFragment.class).requireView();
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void bookmarkFromAFeedItemIsListedInTheSavedTab() {
        View list = categoryPage();
        idleMainUntil(() -> shows(list, FEED_POST));
        tapBookmarkOf(list, FEED_POST);
        idleMainUntil(() -> HomeScreen.saved(activity, 2500103L));

        View page = HomeScreen.savedTab(activity);
        idleMainUntil(() -> shows(page, FEED_POST));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void tappingASavedItemsBookmarkRemovesItAndUndoRestoresIt() {
        // The category page stores its posts; two rows are saved as the app saves them for this edition.
        View category = categoryPage();
        idleMainUntil(() -> shows(category, OTHER_POST));
        // Saved directly through the repository rather than by tapping, with 0 as the second
        // argument.
        BookmarkRepository.Companion.getInstance(activity).addBookmark(2500101L, 0);
        BookmarkRepository.Companion.getInstance(activity).addBookmark(2500102L, 0);
        idleMainUntil(() -> HomeScreen.saved(activity, 2500101L) && HomeScreen.saved(activity, 2500102L));

        View page = HomeScreen.savedTab(activity);
        idleMainUntil(() -> shows(page, OTHER_POST) && shows(page, KEPT_POST));
        // Removing one of the two leaves the other listed.
        tapBookmarkOf(page, OTHER_POST);
        // The removed row must disappear while the other saved row stays listed.
        idleMainUntil(() -> !shows(page, OTHER_POST) && shows(page, KEPT_POST));
        // The removal is checked in the saved state too, not only in the list.
        assertFalse(HomeScreen.saved(activity, 2500101L));

        // The snackbar's undo saves it again, and the list shows it once the save is answered.
        View decor = activity.getWindow().getDecorView();
        // The snackbar's action view uses the Material library's id and is looked up from the
        // window's decor view.
        idleMainUntil(() -> decor.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idleMainUntil(() -> shows(page, OTHER_POST));
    }
}
