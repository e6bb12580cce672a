/*
 * Robolectric tests that drive HomeActivity through its video tab and its magazine page, polling
 * with the shared waitFor and shows helpers from SectionsJobsTest while the main looper is paused.
 * Each test starts from a fresh activity launched by HomeScreen after the GDPR agreement has been
 * stored, and tears it down afterwards. The video test follows the content from the channel tabs,
 * through the pager's list, to the ExoPlayer held by VideoViewModel, and then into a programme's
 * channel fragment. The magazine test narrows the edition list with two spinners, category first
 * and period second, counting the adapter's rows after each choice.
 */
package com.lorlevex.news.features;

import static com.lorlevex.news.features.SectionsJobsTest.shows;
import static com.lorlevex.news.features.SectionsJobsTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder;
import com.lorlevex.news.features.epochtv.EpochTVChannelFragment;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.HomeScreen;
import com.lorlevex.news.features.magazine.HomeMagazineFragment;
import com.lorlevex.news.features.magazine.MagazineCategory;
import com.lorlevex.news.features.magazine.MagazinePeriod;
import com.lorlevex.news.features.magazine.Util;
import com.lorlevex.news.features.video.VideoViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The video tab and the magazine filters, from HomeActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
public class SectionsMoreJobsTest {
    /**
     * Drives the activity's lifecycle; the test creates it in startHome and ends it in closeHome.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void startHome() {
        // Stored before the launch, so the activity starts with the agreement already recorded.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).setGDPRAgree(true);
        controller = HomeScreen.launch(HomeScreen.launcher());
        activity = controller.get();
        // The condition holds at once, so this call only lets the launch's queued main-thread work
        // settle before a test acts.
        waitFor(() -> true);
    }

    @After
    public void closeHome() {
        // Walks the activity through its remaining lifecycle in order, so no screen keeps
        // observing or playing into the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Pages opened over the tabs, such as the channel and magazine fragments, land in this
     * container. The result is null until one is added, which is why the waits check its type
     * first.
     */
    private Fragment outside() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
    }

    @Test
    public void videoTabShowsChannelTabsProgrammesAndPlaysInTheFeed() throws Exception {
        // In-feed playback is on over Wi-Fi (the first start's setting); the process lifecycle starts as
        // on a device, so that setting decides.
        Context app = RuntimeEnvironment.getApplication();
        // The init method is internal to the lifecycle library, so it is reached by reflection
        // under its mangled name. It is static, so the receiver is null. If the library renames
        // it, getMethod throws and the test fails.
        ProcessLifecycleOwner.class.getMethod("init$lifecycle_process_release", Context.class).invoke(null, app);

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_video);
        // findFragmentByTag gives null and requireView throws if the video fragment or its view is
        // not there yet after the selection.
        View tab = activity.getSupportFragmentManager().findFragmentByTag("HomeVideoFragment").requireView();
        TabLayout tabs = tab.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 2);
        // getText returns a CharSequence, so contentEquals compares the characters rather than
        // object identity.
        assertTrue("Documentaires".contentEquals(tabs.getTabAt(0).getText()) && "Entretiens".contentEquals(tabs.getTabAt(1).getText()));

        // The first channel's videos, its programme row after the first one; the first video plays in the list.
        ViewPager2 pager = tab.findViewById(R.id.viewpager);
        waitFor(() -> shows(pager, "Documentaire : la vallée des glaciers"));
        ExoPlayer player = new ViewModelProvider(activity).get(VideoViewModel.class).player;
        // && short-circuits, so the current media item is read only once the player is playing.
        waitFor(() -> player.isPlaying() && "https://media.news-site.example/2500113.m3u8".equals(player.getCurrentMediaItem().mediaId));
        RecyclerView list = pager.findViewById(R.id.recycler_view);
        // The cast assumes row 0 is a video holder. The wait passes only when that row's
        // PlayerView is bound to the same shared player instance.
        waitFor(() -> ((BaseVideoViewHolder) list.findViewHolderForAdapterPosition(0)).playerView.getPlayer() == player);

        // Row 1 of the outer list holds its own nested RecyclerView of programmes.
        RecyclerView programmes = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        waitFor(() -> programmes.getChildCount() == 1);
        // Taps the single programme row that the wait above has confirmed.
        programmes.getChildAt(0).performClick();
        // The programme opens as a channel of its own, with its videos.
        waitFor(() -> outside() instanceof EpochTVChannelFragment && shows(outside().requireView(), "AU FIL DES GLACIERS")
                && shows(outside().requireView(), "Documentaire : la vallée des glaciers"));
    }

    @Test
    public void magazineEditionsFilteredByCategoryAndPeriod() {
        activity.openMagazineScreen(0);
        // getView is checked before requireView, which would throw while the fragment's view is
        // still being created.
        waitFor(() -> outside() instanceof HomeMagazineFragment && outside().getView() != null);
        View page = outside().requireView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The filter row, then one row per edition.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        Spinner category = page.findViewById(R.id.select_category);
        // Three categories must be loaded before the loop below can find the weekly one.
        waitFor(() -> category.getCount() == 3);
        // If no name matches, no selection happens and the next wait runs out. If several match,
        // the last one stays selected.
        for (int i = 0; i < category.getCount(); i++)
            if (((MagazineCategory) category.getItemAtPosition(i)).name.equals("Hebdomadaire")) category.setSelection(i);
        // The editions show their dates: the spring magazine (20 March 2025) goes.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !shows(list, Util.getPublishDateDisplay(1742428800L)));

        // The category filter took the list from 5 rows to 4: the filter row plus three editions.
        // The period spinner, whose id says order, narrows it further.
        Spinner period = page.findViewById(R.id.select_order);
        // Selects the period whose key is 202502, matched by key rather than by displayed label.
        for (int i = 0; i < period.getCount(); i++)
            if (((MagazinePeriod) period.getItemAtPosition(i)).key.equals("202502")) period.setSelection(i);
        // 2 rows means the filter row plus the single edition that passes both filters, checked by
        // its formatted publish date.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && shows(list, Util.getPublishDateDisplay(1740700800L)));
    }
}
