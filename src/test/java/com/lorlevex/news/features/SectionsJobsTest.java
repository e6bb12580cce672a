/*
 * Starts the home activity through HomeScreen before each test and drives its sections: a category
 * page, search behind the cookie notice, magazine editions, reading history, an author page,
 * podcasts, a podcast episode, a video channel and the drawer's lifestyle section. Every check
 * goes through waitFor, which advances the paused main looper in 20 ms steps until a condition
 * holds. texts and shows collect the visible TextView texts of a view tree. screen waits for a
 * fragment of a given class in the outer container to have its view. The activity is destroyed
 * after each test.
 */
package com.lorlevex.news.features;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.author.AuthorFragment;
import com.lorlevex.news.features.category.CategoryFragment;
import com.lorlevex.news.features.epochcasts.PostCastDetailFragment;
import com.lorlevex.news.features.history.HistoryFragment;
import com.lorlevex.news.features.magazine.HomeMagazineFragment;
import com.lorlevex.news.features.magazine.MagazineDetailFragment;
import com.lorlevex.news.features.search.SearchFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * In paused looper mode, posted work waits until waitFor idles the looper. The 3000 dp height lets
 * lists attach many rows at once, so texts further down can be found.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
public class SectionsJobsTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        controller = HomeScreen.launch(HomeScreen.launcher());
        activity = controller.get();
        // A condition that is always true still idles the looper for one 20 ms step, so work
        // posted during launch runs before each test.
        waitFor(() -> true);
    }

    /** The screens' observers would otherwise go on running in the next test. */
    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper (frames included) until the condition holds; fails after 30 s. */
    static void waitFor(BooleanSupplier done) {
        // The 30 s limit is wall-clock time. Each pass advances the looper clock 20 ms and then
        // sleeps 10 ms of real time, so other threads can deliver results between passes.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after an idle, so even a condition that is already
            // true costs one step.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The screen shown over the tabs once it has its view. */
    private View screen(Class<? extends Fragment> type) {
        waitFor(() -> {
            // The wait continues while a fragment of another class, or one without a view yet,
            // occupies fragment_container_outside.
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
            return type.isInstance(f) && f.getView() != null;
        });
        // The fragment is looked up again after the wait; requireView succeeds because the wait
        // ended with a view present.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside).requireView();
    }

    /** The texts shown under a view, depth first. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, including subclasses such as buttons and edit fields.
        // isShown is false under a hidden ancestor, so such text is skipped.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static boolean shows(View v, String text) {
        // Matches substrings, so a title is found inside a longer text.
        for (String t : texts(v)) if (t.contains(text)) return true;
        return false;
    }

    @Test
    public void categoryPageListsTheCategorysPosts() {
        activity.openCategoryScreen(101, "France");
        View page = screen(CategoryFragment.class);
        // Posts of the category and of its sub-category, newest first.
        waitFor(() -> shows(page, "Inondations dans le Sud-Ouest") && shows(page, "Municipales : les listes se préparent")
                && shows(page, "Le Parlement adopte la réforme des retraites"));
        // A post outside category 101 and its sub-category must not appear.
        assertTrue(!shows(page, "Bruxelles propose un nouveau plan"));
    }

    @Test
    public void searchFindsPostsAndShowsTheEmptyState() {
        // A reader in the EU (once the screen's EU check has answered) accepts the cookie notice first; the search then opens.
        waitFor(() -> com.lorlevex.news.SharedPrefs.getInstance(activity).getShowGdprDialog());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // getLatestDialog returns the last dialog shown; the wait ends once one exists.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.accept_continue).performClick();
        View page = screen(SearchFragment.class);
        EditText field = ((TextInputLayout) page.findViewById(R.id.searchField)).getEditText();
        field.setText("retraites");
        // Runs the field's editor action as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shows(page, "Le Parlement adopte la réforme des retraites"));
        assertTrue(!shows(page, "Inondations dans le Sud-Ouest"));

        field.setText("zzzzzz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows emptyText, which must carry the no-results string.
        waitFor(() -> page.findViewById(R.id.emptyText).isShown());
        assertTrue(shows(page, activity.getString(R.string.no_results_found)));
    }

    @Test
    public void magazineEditionsFilterAndOpen() {
        activity.openMagazineScreen(0);
        View page = screen(HomeMagazineFragment.class);
        // The adapter may be unset at first, so the wait checks it before counting. Five items are
        // the filter row and four editions.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The filter row, then one row per edition.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Edition 2600203 is opened by id, and its page must show one of its articles.
        activity.openMagazineDetailScreen(2600203L);
        View edition = screen(MagazineDetailFragment.class);
        waitFor(() -> shows(edition, "La soupe au pistou, recette de printemps"));
    }

    @Test
    public void historyListsReadPostsSwipeRemovesAndClearAll() {
        // Read posts are listed from the stored posts, which the category page stores.
        activity.openCategoryScreen(101, "France");
        View category = screen(CategoryFragment.class);
        waitFor(() -> shows(category, "Inondations dans le Sud-Ouest"));
        // Posts 2500101 and 2500103 are marked read through the ServiceLocator's post repository
        // once the category page has stored them.
        ServiceLocator locator = ServiceLocator.Companion.getInstance(activity);
        locator.getPostRepository().addReadHistory(2500101L);
        locator.getPostRepository().addReadHistory(2500103L);
        activity.openHistoryScreen();
        View page = screen(HistoryFragment.class);
        // Three items are one date header and the two posts. Deleting position 1 through
        // ISwipeToDelete, as a swipe would, removes the first post and leaves two items.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // One date header, then the two posts.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((com.lorlevex.news.common.ISwipeToDelete) list.getAdapter()).deleteItem(1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.clear_all, 0);
        // Clear all runs as a toolbar menu action, after which the empty group and its tip text
        // are shown.
        waitFor(() -> page.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        assertTrue(shows(page, activity.getString(R.string.history_empty_tips)));
    }

    @Test
    public void authorPageShowsDetailsAndPagesThroughPosts() {
        activity.openAuthorPage(301L, "/author/claire-martin", "claire-martin", null);
        View page = screen(AuthorFragment.class);
        // Both the author's description and a post from the first page must show.
        waitFor(() -> shows(page, "Couvre la politique française") && shows(page, "Tribune : pour une école qui transmet"));
        // The author's sixth post, the oldest, comes with the second page as the list reaches its end.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Each pass scrolls to the current last item. When the next page arrives, the list grows
        // and later passes scroll further, until the oldest post shows.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, "Le Parlement adopte la réforme des retraites");
        });
    }

    @Test
    public void podcastsListShowsAndTheirEpisodes() {
        activity.openEpochCastsScreen(4L);
        // The whole window's decor view is searched, not one fragment's view. Both show names must
        // appear first, then an episode title.
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Le point du jour")
                && shows(activity.getWindow().getDecorView(), "Conversations"));
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Le point du jour : l'essentiel de l'actualité"));
    }

    @Test
    public void podcastEpisodeOffersItsDownload() {
        activity.openPostCastDetailScreen(true, 2500115L);
        View page = screen(PostCastDetailFragment.class);
        // openPostCastDetailScreen receives true and episode id 2500115, and the episode page must
        // make its download icon visible.
        waitFor(() -> page.findViewById(R.id.downloadIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoChannelListsItsVideos() {
        activity.openEpochTVChannelFragment(401, "Documentaires");
        // The channel must list the documentary and not the interview, which is not in channel
        // 401.
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Documentaire : la vallée des glaciers"));
        assertTrue(!shows(activity.getWindow().getDecorView(), "Entretien avec une économiste de l'énergie"));
    }

    @Test
    public void lifeStyleSectionFromTheDrawer() {
        // The drawer entry is clicked directly by its view id. The section is found by its
        // fragment tag, then by two titles it must show.
        activity.findViewById(R.id.life_style).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LifeStyleFragment") != null);
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Trois jours à Lisbonne sans se presser")
                && shows(activity.getWindow().getDecorView(), "La soupe au pistou, recette de printemps"));
    }
}
