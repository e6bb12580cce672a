package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.articledetails.ArticleDetailFragment;
import com.lorlevex.news.features.author.AuthorFragment;
import com.lorlevex.news.features.bookmark.BookmarkFragment;
import com.lorlevex.news.features.category.CategoryFragment;
import com.lorlevex.news.features.notifications.HomeNotificationsFragment;
import com.lorlevex.news.features.notifications.NotificationSettingFragment;
import com.lorlevex.news.features.setting.SettingPageFragment;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.server.json.top.BackgroundStyle;
import com.lorlevex.news.server.json.top.GetTopPostsListResponse;
import com.lorlevex.news.server.json.top.HomeNewsItem;
import com.lorlevex.news.server.json.top.HomeNewsSection;
import com.lorlevex.news.server.json.top.PostItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home screen's jobs, started as the launcher or a link starts the app, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** An article of the home feed's "France" block in the stand-in's data (stubs/server/data/content.json). */
    private static final String HOME_POST = "Inondations dans le Sud-Ouest : l'état de catastrophe naturelle reconnu";

    @After
    public void closeHome() {
        HomeScreen.closeLast();
    }

    private static void select(HomeScreen s, int itemId) {
        BottomNavigationView nav = s.activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(itemId);
        HomeScreen.until(() -> true);
    }

    @Test
    public void startShowsTopPostsAndOpensEachBottomTab() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        // The feed scrolls to its end, binding each section of the stand-in's home layout on the way.
        ViewPager pager = s.tab("HomeNewsFragment").requireView().findViewById(R.id.viewpager);
        RecyclerView feed = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView().findViewById(R.id.list);
        StringBuilder seen = new StringBuilder();
        while (feed.canScrollVertically(1)) {
            feed.scrollBy(0, feed.getHeight() / 2);
            HomeScreen.until(() -> true);
            seen.append(HomeScreen.text(feed));
        }
        assertEquals(feed.getAdapter().getItemCount() - 1, ((LinearLayoutManager) feed.getLayoutManager()).findLastVisibleItemPosition());
        for (String section : new String[]{"Dernières nouvelles", "France", "Monde", "Opinion", "Vidéos", "Art de vivre"}) {
            assertTrue(section, seen.toString().contains(section));
        }
        int[] items = {R.id.navigation_video, R.id.navigation_notifications, R.id.navigation_bookmark, R.id.navigation_me, R.id.navigation_home};
        String[] tags = {"HomeVideoFragment", "HomeNotificationsFrgmnt", "BookmarkFragment", "HomeSettingsFragment", "HomeNewsFragment"};
        for (int i = 0; i < items.length; i++) {
            select(s, items[i]);
            for (int j = 0; j < tags.length; j++) {
                assertEquals(tags[j], i == j, s.tab(tags[j]).isVisible());
            }
        }
    }

    /** A feed row of a page of external code: once its post's page has loaded, the page is sent the app's style sheet. */
    @Test
    public void externalCodeRowStylesItsLoadedPage() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        pageGetsStyleSheet(s, post -> new HomeNewsItem(NewsTopAdapter.EXTERNALCODE, "", List.of(), post, null, false, null, NewsTopAdapter.EXTERNALCODE, null));
    }

    /** On a tablet the external code section is in the second block, whose page is sent the style sheet too. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletSecondBlockStylesItsLoadedPage() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        pageGetsStyleSheet(s, post -> new HomeNewsItem(NewsTopAdapter.TABLET_SECOND_BLOCK, "", List.of(new HomeNewsSection(NewsTopAdapter.EXTERNALCODE, "",
                List.of(post), 3.5f, 1f, 0.56f, new BackgroundStyle(), new GetTopPostsListResponse.MoreLink())), new PostItem(), null, false, null, "", null));
    }

    /** Puts {@code row}, made of a post of the feed, second in the home feed; when its web view's page has loaded, the web view runs the style sheet's script. */
    private static void pageGetsStyleSheet(HomeScreen s, Function<PostItem, HomeNewsItem> row) {
        ViewPager pager = s.tab("HomeNewsFragment").requireView().findViewById(R.id.viewpager);
        RecyclerView feed = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView().findViewById(R.id.list);
        NewsTopAdapter adapter = (NewsTopAdapter) feed.getAdapter();
        PostItem post = adapter.getCurrentList().stream().flatMap(r -> r.getSections().stream()).flatMap(section -> section.getItems().stream()).findFirst().get();
        HomeNewsItem added = row.apply(post);
        WebView[] web = new WebView[1];
        HomeScreen.until(() -> {
            // The feed's own updates replace the list, so the row is put back until it is shown.
            if (!adapter.getCurrentList().contains(added)) {
                List<HomeNewsItem> rows = new ArrayList<>(adapter.getCurrentList());
                rows.add(1, added);
                adapter.submitList(rows);
                return false;
            }
            feed.scrollToPosition(1);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(1);
            web[0] = holder == null ? null : webViewIn(holder.itemView);
            return web[0] != null && post.getPost().getLink().equals(shadowOf(web[0]).getLastLoadedUrl());
        });
        ShadowWebView page = shadowOf(web[0]);
        page.getWebViewClient().onPageFinished(web[0], post.getPost().getLink());
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:"));
    }

    private static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The video tab puts its own logo in the toolbar. */
    @Test
    public void videoTabShowsItsLogo() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        select(s, R.id.navigation_video);
        assertEquals(View.VISIBLE, s.activity.findViewById(R.id.epoch_tv_title_logo).getVisibility());
        assertEquals(View.GONE, s.activity.findViewById(R.id.title_logo).getVisibility());
    }

    /** A tall screen, so the drawer's category index gets room under its header. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void categoryTabAndDrawerIndexShowThatCategory() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        View news = s.tab("HomeNewsFragment").requireView();
        TabLayout tabs = news.findViewById(R.id.tabs);
        ViewPager pager = news.findViewById(R.id.viewpager);
        HomeScreen.until(() -> tabs.getTabCount() > 6);
        tabs.getTabAt(2).select();
        assertEquals("Monde", String.valueOf(tabs.getTabAt(2).getText()));
        HomeScreen.until(() -> pager.getCurrentItem() == 2 && page(pager).contains("Élections au Canada : le scrutin s'annonce serré"));

        ((DrawerLayout) s.activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        RecyclerView index = s.activity.findViewById(R.id.category_list);
        View[] health = new View[1];
        HomeScreen.until(() -> {
            for (int i = 0; i < index.getChildCount(); i++) {
                if (HomeScreen.text(index.getChildAt(i)).contains("Santé")) health[0] = index.getChildAt(i);
            }
            return health[0] != null;
        });
        // A cookie notice flagged by an earlier screen holds the tap until this screen's EU check clears the flag.
        HomeScreen.until(() -> !SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getShowGdprDialog());
        HomeScreen.click(health[0]);
        HomeScreen.until(() -> "Santé".contentEquals(tabs.getTabAt(pager.getCurrentItem()).getText())
                && page(pager).contains("Dormir mieux : ce que disent les études récentes"));
    }

    /** The text of the pager's current page. */
    private static String page(ViewPager pager) {
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return f.getView() == null ? "" : HomeScreen.text(f.getView());
    }

    @Test
    public void notificationsListOpenClearAndTopicSettings() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        select(s, R.id.navigation_notifications);
        HomeNotificationsFragment tab = (HomeNotificationsFragment) s.tab("HomeNotificationsFrgmnt");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        HomeScreen.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        HomeScreen.click(list.getChildAt(0));
        HomeScreen.until(() -> s.outside() instanceof ArticleDetailFragment);

        s.activity.getSupportFragmentManager().popBackStackImmediate();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all));
        HomeScreen.until(() -> list.getAdapter().getItemCount() == 0);

        // The topic settings list the backend's notification topics.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.manage));
        HomeScreen.until(() -> s.outside() instanceof NotificationSettingFragment
                && HomeScreen.text(s.outside().requireView()).contains("Alertes France"));
    }

    @Test
    public void settingsTabKeepsChoicesAndOpensPages() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        select(s, R.id.navigation_me);
        View settings = s.tab("HomeSettingsFragment").requireView();
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        boolean before = prefs.getPlayWhenScreenOff();
        settings.findViewById(R.id.switch_button).performClick();
        assertEquals(!before, prefs.getPlayWhenScreenOff());
        assertEquals(!before, s.activity.isBackgroundPlayingEnabled());

        HomeScreen.click(settings.findViewById(R.id.tv_about));
        HomeScreen.until(() -> s.outside() instanceof SettingPageFragment);
    }

    /** The theme and feed-autoplay dialogs store and apply the choice; delete cache empties the image cache. */
    @Test
    public void settingsDialogsSetThemeAndAutoplayAndDeleteCache() throws Exception {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        select(s, R.id.navigation_me);
        View settings = s.tab("HomeSettingsFragment").requireView();
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());

        HomeScreen.click(settings.findViewById(R.id.dark_mode));
        choose(0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs.getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(s.activity.getString(R.string.light), ((TextView) settings.findViewById(R.id.dark_mode_string)).getText().toString());

        HomeScreen.click(settings.findViewById(R.id.auto_play));
        choose(2);
        HomeScreen.until(() -> prefs.getPlaybackInFeedVideo() == 3);
        assertEquals(s.activity.getString(R.string.always_on), ((TextView) settings.findViewById(R.id.auto_play_string)).getText().toString());

        // Glide is a process singleton: it is rebuilt here so that its cache folder is this test's.
        Glide.tearDown();
        File cached = new File(s.activity.getCacheDir(), "image_manager_disk_cache/cached-image.0");
        assertTrue(cached.getParentFile().mkdirs() | cached.createNewFile());
        HomeScreen.click(settings.findViewById(R.id.tv_delete_cache));
        HomeScreen.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        HomeScreen.until(() -> !cached.exists());
    }

    /** Picks an item of the single-choice dialog shown last. */
    private static void choose(int position) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        HomeScreen.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        // A new install (no menu stored yet) started from a category link lands on its tab once the menu has come.
        ViewPager first = newInstallFromLink("/sante").tab("HomeNewsFragment").requireView().findViewById(R.id.viewpager);
        HomeScreen.until(() -> first.getAdapter() != null && "Santé".contentEquals(first.getAdapter().getPageTitle(first.getCurrentItem()))
                && page(first).contains("Dormir mieux : ce que disent les études récentes"));
        HomeScreen.closeLast();
        HomeScreen s = HomeScreen.start(HomeScreen.link("eetapp://some-article-slug-2500112"), true);
        HomeScreen.until(() -> s.outside() instanceof ArticleDetailFragment);
        // The page over the tabs draws over the home bars and the live banner, under the paywall template and the full-screen player.
        View outside = s.activity.findViewById(R.id.fragment_container_outside);
        for (int bar : new int[]{R.id.app_bar, R.id.navigation, R.id.live_alert_container}) assertTrue(drawsOver(outside, s.activity.findViewById(bar)));
        for (int top : new int[]{R.id.template_coordinator_layout, R.id.fullscreenPlayerView}) assertTrue(drawsOver(s.activity.findViewById(top), outside));

        s.activity.onNewIntent(HomeScreen.link(HomeScreen.siteUrl("/author/claire-martin")));
        HomeScreen.until(() -> s.outside() instanceof AuthorFragment);
        // Opened by its slug, the author's page lists the author's posts; the sixth, the oldest, comes with the second page.
        View author = s.outside().requireView();
        RecyclerView posts = author.findViewById(R.id.recycler_view);
        HomeScreen.until(() -> HomeScreen.text(author).contains("Conversations : écrire l'histoire de son village"));
        HomeScreen.until(() -> {
            posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
            return HomeScreen.text(author).contains("Le Parlement adopte la réforme des retraites");
        });
        s.activity.onNewIntent(HomeScreen.link(HomeScreen.siteUrl("/profile/bookmark")));
        HomeScreen.until(() -> s.outside() instanceof BookmarkFragment);
        // A category of the home menu opens its tab; another one opens the category screen.
        s.activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        View news = s.tab("HomeNewsFragment").requireView();
        TabLayout tabs = news.findViewById(R.id.tabs);
        ViewPager pager = news.findViewById(R.id.viewpager);
        s.activity.onNewIntent(HomeScreen.link(HomeScreen.siteUrl("/sante")));
        HomeScreen.until(() -> tabs.getTabCount() > 4 && "Santé".contentEquals(tabs.getTabAt(pager.getCurrentItem()).getText()));
        s.activity.onNewIntent(HomeScreen.link(HomeScreen.siteUrl("/voyage")));
        HomeScreen.until(() -> s.outside() instanceof CategoryFragment);
        View voyage = s.outside().requireView();
        HomeScreen.until(() -> HomeScreen.text(voyage).contains("Trois jours à Lisbonne sans se presser"));
        // A new install started from a path the backend doesn't know: the category screen shows its error, with no posts.
        HomeScreen.closeLast();
        int toasts = ShadowToast.shownToastCount();
        HomeScreen n = newInstallFromLink("/rubrique-inconnue");
        HomeScreen.until(() -> n.outside() instanceof CategoryFragment && n.outside().getView() != null);
        View unknown = n.outside().requireView();
        String error = n.activity.getString(R.string.connection_error_and_try_again);
        HomeScreen.until(() -> ShadowToast.shownToastCount() > toasts && error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.category_list)).getAdapter().getItemCount());
    }

    /** Starts the app from a link to the site's {@code path} as on a new install: no menu stored yet. */
    private static HomeScreen newInstallFromLink(String path) throws Exception {
        ServiceLocator.Companion.getInstance(RuntimeEnvironment.getApplication()).getPostDatabase().menuDao().deleteAll();
        return HomeScreen.start(HomeScreen.link(HomeScreen.siteUrl(path)), true);
    }

    /** Whether {@code a} draws over its sibling {@code b}: the higher Z first, then the later child. */
    private static boolean drawsOver(View a, View b) {
        ViewGroup parent = (ViewGroup) a.getParent();
        return a.getZ() != b.getZ() ? a.getZ() > b.getZ() : parent.indexOfChild(a) > parent.indexOfChild(b);
    }

    /**
     * A /subscription link from a reader without a subscription runs the paywall rule for that page;
     * past the meter the rule offers a subscription, whose screen needs Play services, absent here.
     */
    @Test
    public void subscriptionLinkRunsThePaywallRuleForANonSubscriber() throws Exception {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        // The rule runs with the location that the network receiver's refresh fetches (the first change only records the state).
        s.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.until(() -> true);
        s.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SubsRepository subs = ServiceLocator.Companion.getInstance(s.activity).getSubscriptionRepository();
        PipaViewModel pipa = new ViewModelProvider(s.activity).get(PipaViewModel.class);
        HomeScreen.until(() -> subs.cachedLocation.getValue() != null && pipa.cachedRuleResponse != null);

        // Each link is a page view of the meter (3 a month in the stand-in's plan).
        assertFalse(pipa.isOfferShown());
        for (int i = 0; i < 4 && !pipa.isOfferShown(); i++) {
            int views = pipa.meterCount;
            s.activity.onNewIntent(HomeScreen.link(HomeScreen.siteUrl("/subscription?utm_source=link" + i)));
            HomeScreen.until(() -> pipa.meterCount > views || pipa.isOfferShown());
        }
        assertTrue(pipa.isOfferShown());
        assertNull(s.outside());
    }

    @Test
    public void euVisitorIsAskedForCookieConsentAndLiveBannerShows() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), false).shows(HOME_POST);
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        HomeScreen.until(prefs::getShowGdprDialog);
        select(s, R.id.navigation_video);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The tab changes only once the visitor has answered.
        assertTrue(s.tab("HomeNewsFragment").isVisible());
        assertFalse(s.tab("HomeVideoFragment").isVisible());

        s.shows("Le direct de la rédaction");
        assertEquals(View.VISIBLE, s.activity.findViewById(R.id.live_alert_container).getVisibility());
    }

    @Test
    public void drawerShareAndWebPagesNetworkRefreshAndDailyChecks() {
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        // The daily update check is recorded even though no Play Store answers here.
        assertTrue(prefs.getLastCheckForUpdate() > 0);

        HomeScreen.click(s.activity.findViewById(R.id.share_your_app));
        Intent share = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        s.activity.openGenericUrl("eetapp://www.lorlevex.com/epochfun");
        Intent web = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("eetapp://www.lorlevex.com/epochfun?theme=default", shadowOf((WebView) page.<ViewGroup>findViewById(R.id.web_view_container).getChildAt(0)).getLastLoadedUrl());

        // This screen's own EU check has answered (with the cookie choice made, it clears the flag).
        HomeScreen.until(() -> ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(l -> l.msg.startsWith("checkEULocation()")));
        // The first network change only records the state; the next one refreshes, EU check included.
        assertFalse(prefs.getShowGdprDialog());
        prefs.setGDPRAgree(false);
        s.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.until(() -> true);
        assertFalse(prefs.getShowGdprDialog());
        s.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.until(prefs::getShowGdprDialog);
    }
}
