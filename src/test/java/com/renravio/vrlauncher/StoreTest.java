/*
 * Drives the store screens under Robolectric against the local StoreServer that StartTest.Store
 * starts before each test; the same rule points UrlConfig at that server. Each test builds the hub
 * or MainActivity and reaches nested ViewPager pages through their adapters. It then waits with
 * StartTest.waitFor until the network answers show up as visible text, taps views, and turns the
 * intent each tap recorded into a running activity with StartTest.start. Text checks rely on
 * StartTest.texts, which collects only visible, non-empty TextView text in tree order. Tests
 * change hosted.server's data or the host before a screen loads in order to steer what it
 * receives.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.start;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.ui.MainActivity;
import com.renravio.vrlauncher.ui.ScoreActivity;
import com.renravio.vrlauncher.ui.VrActivity;
import com.renravio.vrlauncher.ui.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The store's jobs from the hub: its tabs, a category's list, banners, an app's detail and its rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show a whole list
public class StoreTest {
    /**
     * The shared rule also sets the device's IMEI and the account service binder; tests reach
     * hosted.server to edit its JSON data or read the forms it was posted.
     */
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();

    /**
     * JUnit runs this inside the rule, so the server is already up; clearing id 1 lets the rating
     * test begin from a Space Walk that has not been downloaded.
     */
    @Before
    public void resetWhatOutlivesTheApp() {
        DownloadManager.getInstance().getDownloads().remove(1L); // a singleton that outlives each test's app: Space Walk not downloaded
    }

    /**
     * Gives each call a fresh list, so results never mix between calls.
     */
    private static List<String> texts(View view) {
        return StartTest.texts(view, new ArrayList<String>());
    }

    /** the hub's button with this id, clicked; the store screen it opens */
    private static MainActivity store(int button) throws Exception {
        // setup() runs create, start and resume, so the hub's click listeners are attached before
        // the click.
        EntryActivity hub = Robolectric.buildActivity(EntryActivity.class).setup().get();
        hub.findViewById(button).performClick();
        // The click only records an intent on the hub's shadow; start builds the activity it
        // names. The cast throws if the button opened anything other than MainActivity.
        return (MainActivity) start(shadowOf(hub).getNextStartedActivity());
    }

    /** the view of a pager's page */
    private static View page(View pager, int position) {
        // A fragment's getView stays null until it has created its view, so this is called only
        // after the pager's activity is set up.
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(position).getView();
    }

    /** how many banners the banner view in this view holds */
    private static int banners(View view) {
        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        // Returns 0 rather than throwing while the banner pager or its adapter is missing, so
        // waitFor conditions such as banners(...) == 3 simply stay false until the banners load.
        return banner == null || banner.getAdapter() == null ? 0 : banner.getAdapter().getCount();
    }

    /** the list's row that shows this text, clicked as a tap on it does */
    private static void click(AbsListView list, String text) {
        // Only rows laid out as children are searched, so a row scrolled off screen is never
        // found; the tall h2000dp screen keeps whole lists laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // The position comes from getPositionForView, which counts header rows as well, so
                // the listener gets the same position and id a real tap would give.
                list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
                return;
            }
        }
        // The message lists every visible text of the list, which shows what was on screen
        // instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** the hub's "more", then the 最热 list's Space Walk */
    private AppDetailActivity spaceWalk() throws Exception {
        MainActivity store = store(R.id.more);
        // Page 0 of the outer pager is the rank tab, and page 0 of the pager inside it is the
        // first list.
        final View hot = page(page(store.findViewById(R.id.pager), 0).findViewById(R.id.pager), 0);
        waitFor(() -> texts(hot).contains("Space Walk"));
        click((AbsListView) hot.findViewById(R.id.list), "Space Walk");
        return (AppDetailActivity) start(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void moreOpensTheRankVideoGameAndMeTabsAndTheDownloadButtonOpensMe() throws Exception {
        MainActivity store = store(R.id.more);
        ViewPager tabs = (ViewPager) store.findViewById(R.id.pager);
        final View rank = page(tabs, 0);
        final View hot = page(rank.findViewById(R.id.pager), 0);
        final View fresh = page(rank.findViewById(R.id.pager), 1);
        // The lists and the banners arrive on separate requests, so the wait covers both the
        // second list and all three banners.
        waitFor(() -> texts(fresh).contains("Ocean Reef") && banners(rank.findViewById(R.id.banner_container)) == 3);
        assertEquals(3, banners(rank.findViewById(R.id.banner_container)));
        // Each heading is followed by its count in parentheses and then its apps, in the order
        // texts walks the views.
        assertTrue(texts(hot).toString(), texts(hot).containsAll(Arrays.asList("游戏", "(3)", "Sky Islands", "视频", "(1)", "Alps in 360")));
        // Cube Maze appears only in the second list, which shows that the two lists hold different
        // answers.
        assertFalse(texts(hot).contains("Cube Maze"));
        assertTrue(texts(fresh).toString(), texts(fresh).containsAll(Arrays.asList("游戏", "(2)", "Cube Maze", "视频", "Ocean Reef")));

        // image2 moves the outer pager to page 1, which loads its own data, so there is a fresh
        // wait before its text is checked.
        store.findViewById(R.id.image2).performClick();
        final View video = page(tabs, 1);
        waitFor(() -> texts(video).contains("旅行") && banners(video) == 3);
        assertTrue(texts(video).toString(), texts(video).containsAll(Arrays.asList("旅行", "(2)", "Ocean Reef", "音乐", "(1)")));
        assertEquals(3, banners(video));

        store.findViewById(R.id.image3).performClick();
        final View game = page(tabs, 2);
        waitFor(() -> texts(game).contains("动作") && banners(game) == 3);
        assertTrue(texts(game).toString(), texts(game).containsAll(Arrays.asList("动作", "(11)", "Sword Arena", "益智", "(2)")));

        // The fourth page is checked only for being current and shown; no data is waited for.
        store.findViewById(R.id.image4).performClick();
        assertEquals(3, tabs.getCurrentItem());
        assertTrue(page(tabs, 3).isShown());

        // A new hub's download button opens a MainActivity whose pager already starts on page 3.
        assertEquals(3, ((ViewPager) store(R.id.download).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aRankListThatFailedToLoadLoadsWhenItsBlankViewIsTappedAgainAfterAFailedRetry() throws Exception {
        // With "/gone" in front of every path, each request misses on the server, and the list
        // shows its blank view instead of rows.
        UrlConfig.setHost(hosted.server.host() + "/gone");
        MainActivity store = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View hot = page(page(store.findViewById(R.id.pager), 0).findViewById(R.id.pager), 0);
        final View blank = hot.findViewById(R.id.blank);
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // The retry uses a different bad prefix, so a toast naming /still-gone shows that the tap
        // made a new request rather than repeating the first failure's toast.
        UrlConfig.setHost(hosted.server.host() + "/still-gone");
        blank.performClick();
        waitFor(() -> ShadowToast.showedToast("no such path: /still-gone/recommends/index"));
        // With the real host back, the second tap loads the list and hides the blank view.
        UrlConfig.setHost(hosted.server.host());
        blank.performClick();
        waitFor(() -> texts(hot).contains("Sky Islands"));
        assertTrue(texts(hot).toString(), texts(hot).contains("Sky Islands"));
        assertEquals(View.GONE, blank.getVisibility());
    }

    @Test
    public void aRankListAnswerWithoutABodyIsPassedOverAndTheListLoadsWhenTheScreenComesBack() throws Exception {
        // The update answer's body becomes JSON null, so the list's request receives an answer
        // with no body.
        hosted.server.data.add("update", JsonNull.INSTANCE);
        UrlConfig.recommendsIndexUrl = UrlConfig.versionUpdateUrl; // its answer: {"err":0,"errmsg":"","body":null}
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final View rank = page(controller.get().findViewById(R.id.pager), 0);
        final View hot = page(rank.findViewById(R.id.pager), 0);
        // Only the list's URL was redirected, so the banners still arrive; waiting for them makes
        // sure the body-less answer has been handled.
        waitFor(() -> banners(rank.findViewById(R.id.banner_container)) == 3);
        // The test relies on setHost rebuilding recommendsIndexUrl from the host, so the request
        // made on resume goes to the real list.
        UrlConfig.setHost(hosted.server.host());
        controller.pause().resume();
        waitFor(() -> texts(hot).contains("Sky Islands"));
        assertTrue(texts(hot).toString(), texts(hot).contains("Sky Islands"));
    }

    @Test
    public void aCategoryShowsTenAppsAndItsFooterLoadsTheRest() throws Exception {
        MainActivity store = store(R.id.more);
        store.findViewById(R.id.image3).performClick();
        final View game = page(store.findViewById(R.id.pager), 2);
        // The game tab's categories load on their own, so their heading is waited for before the
        // tap.
        waitFor(() -> texts(game).contains("动作"));
        click((AbsListView) game.findViewById(R.id.list), "动作");
        final VrActivity action = (VrActivity) start(shadowOf(store).getNextStartedActivity());
        final View list = action.findViewById(R.id.list);
        // Robot Rush is on the first page of the category while Ninja Run is not, so Ninja Run
        // shows up only after the footer loads more.
        waitFor(() -> texts(list).contains("Robot Rush"));
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Space Walk", "Robot Rush", "查看更多")));
        assertFalse(texts(list).contains("Ninja Run"));
        // The footer is taken as the parent of its hint text, and the tap goes one level higher,
        // on the view that holds the click.
        final View footer = (View) list.findViewById(R.id.footer_hint_text).getParent();

        ((View) footer.getParent()).performClick();
        // After the rest of the apps loads, the footer collapses to zero height.
        waitFor(() -> texts(list).contains("Ninja Run") && footer.getHeight() == 0);
        assertTrue(texts(list).toString(), texts(list).contains("Ninja Run"));
        assertEquals(0, footer.getHeight());
    }

    @Test
    public void aRowWaitingForWifiWhoseSizeIsNotYetKnownShowsWaitingWhenTheListComesBack() throws Exception {
        // With apkSize gone from the first app, the row cannot show a size until a download
        // reports one.
        hosted.server.data.getAsJsonArray("apps").get(0).getAsJsonObject().remove("apkSize"); // Space Walk's size comes with its download
        EntryActivity hub = Robolectric.buildActivity(EntryActivity.class).setup().get();
        hub.findViewById(R.id.more).performClick();
        // The controller is kept so the store can be paused and resumed later.
        ActivityController<MainActivity> store = Robolectric.buildActivity(MainActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        final View hot = page(page(store.get().findViewById(R.id.pager), 0).findViewById(R.id.pager), 0);
        waitFor(() -> texts(hot).contains("Space Walk"));
        AbsListView list = (AbsListView) hot.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Space Walk")) {
                // This is the row's download button; the device has no Wi-Fi, so the download
                // waits.
                list.getChildAt(i).findViewById(R.id.btn_ll).performClick(); // 下载, on the phone's mobile network
            }
        }
        // Pause and resume rebuild the rows, and idling the looper runs what they posted before
        // the assertion.
        store.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(hot).toString(), texts(hot).containsAll(Arrays.asList("Space Walk", "等待中", "0%")));
    }

    @Test
    public void aBannerOpensItsAppsDetailItsFestivalsListOrItsLink() throws Exception {
        MainActivity store = store(R.id.more);
        final View rank = page(store.findViewById(R.id.pager), 0).findViewById(R.id.banner_container);
        waitFor(() -> banners(rank) == 3);
        ViewPager banner = (ViewPager) rank.findViewById(R.id.banner);
        // Jumping without smooth scrolling changes the page at once, before the pages are clicked.
        banner.setCurrentItem(1, false);
        Map<String, Intent> opened = new HashMap<>();
        // The loop clicks every child page and keys each opened intent by its activity class, so a
        // click that starts nothing fails on next.getComponent(). Two banners that open the same
        // activity would leave one entry.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent next = shadowOf(store).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), next);
        }
        // The app banner carries its AppInfo as the serializable extra appinfo; id 1 is Space
        // Walk.
        assertEquals(1, ((AppInfo) opened.get(AppDetailActivity.class.getName()).getSerializableExtra("appinfo")).id);

        final Activity festival = start(opened.get(VrActivity.class.getName()));
        waitFor(() -> texts(festival.findViewById(R.id.list)).contains("Ocean Reef"));
        assertTrue(texts(festival.findViewById(R.id.list)).containsAll(Arrays.asList("Space Walk", "Alps in 360", "Ocean Reef")));
        assertFalse(texts(festival.findViewById(R.id.list)).contains("Cube Maze"));

        Activity web = start(opened.get(WebActivity.class.getName()));
        // The link banner's path is loaded over http on the server's host.
        assertEquals("http://" + hosted.server.host() + "/help", shadowOf((WebView) web.findViewById(R.id.feedback)).getLastLoadedUrl());
    }

    @Test
    public void anAppsDetailShowsItsTitleSizeTagsControlsAndRelatedApps() throws Exception {
        final AppDetailActivity detail = spaceWalk();
        // The related-app views get their listeners only once the related apps have loaded, which
        // makes a listener a sign the detail is complete.
        waitFor(() -> detail.findViewById(R.id.rmd_1).hasOnClickListeners());
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("游戏详情", "Space Walk", "刺    激")));
        // The count and the size share one TextView, separated by spaces; a size of 0.00MB is
        // expected here.
        assertEquals("100人次下载              0.00MB", ((TextView) detail.findViewById(R.id.data)).getText().toString());
        // Headset text in opaque white (0xffffffff) and handle text in any other color are how the
        // supported controls are told apart.
        assertEquals(0xffffffff, ((TextView) detail.findViewById(R.id.headset)).getCurrentTextColor());
        assertTrue(0xffffffff != ((TextView) detail.findViewById(R.id.handle)).getCurrentTextColor());

        List<String> related = new ArrayList<>();
        for (int id : new int[]{R.id.rmd_1, R.id.rmd_2, R.id.rmd_3}) {
            detail.findViewById(id).performClick();
            related.add(((AppInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra("appinfo")).mainTitle);
        }
        assertEquals(Arrays.asList("Deep Dive", "Roller Coaster", "Sword Arena"), related);
        // Opening a related app finishes the detail screen it was opened from.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anAppIsRatedOnceDownloadedAndAFreshStartReadsTheScoreBack() throws Exception {
        AppDetailActivity detail = spaceWalk();
        TextView score = (TextView) detail.findViewById(R.id.score_btn);
        score.performClick();
        // Before the download finishes, tapping the score button only shows a toast and starts
        // nothing.
        assertEquals("下载完成才可评论...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.btn).performClick();
        // Completion is reported to the DownloadManager directly with app 1's info, without
        // waiting for any transfer.
        DownloadManager.getInstance().onDownloadComplete(DownloadManager.getInstance().getInfo(1));
        score.performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        ScoreActivity scoring = (ScoreActivity) start(rate);
        scoring.findViewById(R.id.confirm).performClick();
        // Robolectric does not hand a result from one built activity to another, so the rating
        // screen's result code and intent are passed back by hand.
        shadowOf(detail).receiveResult(rate, shadowOf(scoring).getResultCode(), shadowOf(scoring).getResultIntent());
        assertEquals("已打分", score.getText().toString());
        waitFor(() -> hosted.server.posted.containsKey("/app/score"));
        // posted maps each path to the forms sent to it; confirming without touching the stars
        // sends a score of 10.
        assertEquals("10", hosted.server.posted.get("/app/score").get(0).get("score"));

        // A new detail screen has no local state from the first, so the server must report the
        // score back for the rated label to show.
        final AppDetailActivity again = spaceWalk();
        waitFor(() -> "已打分".equals(((TextView) again.findViewById(R.id.score_btn)).getText().toString()));
        assertEquals("已打分", ((TextView) again.findViewById(R.id.score_btn)).getText().toString());
    }
}
