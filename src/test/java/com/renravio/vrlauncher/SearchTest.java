/*
 * Tests tag search on `SearchActivity`, working only through the screen's own views. It selects
 * hot tags by clicking the rows whose text contains each tag, runs the search, and reads each
 * result tab through the pager adapter's fragment. `select` sets the `search` field that `tab` and
 * the tests read, so `select` or `searchFor` must run before `tab`. The expected counts come from
 * the apps in the rule's served data.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Tag search against the store server stand-in, through SearchActivity's own views. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();
    private SearchActivity search;

    private static List<String> shown(View view) {
        return texts(view, new ArrayList<String>());
    }

    /** the search screen with the hot tags of these names selected */
    private void select(String... tags) throws Exception {
        // Stores the new screen in the shared field that later helpers read.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final AdapterView<?> hot = search.findViewById(R.id.hot_search);
        // The hot tags arrive asynchronously, so no row exists until the list has children.
        waitFor(() -> hot.getChildCount() > 0);
        for (String tag : tags) {
            for (int i = 0; i < hot.getChildCount(); i++) {
                // Clicks every row whose text contains the tag. If one tag's name is contained in
                // another's, both rows are clicked.
                if (shown(hot.getChildAt(i)).toString().replace(" ", "").contains(tag)) { // the row spaces out the name
                    hot.performItemClick(hot.getChildAt(i), i, hot.getItemIdAtPosition(i));
                }
            }
        }
    }

    /** the result tab of this index (0 全部, 1 视频, 2 游戏) once its first answer is in */
    private View tab(int index) throws Exception {
        ((ViewGroup) ((ViewGroup) search.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index).performClick();
        // Gets the tab's fragment from the pager's adapter by index instead of searching the view
        // tree.
        final Fragment page = ((SearchActivity.SearchPagerAdapter) ((ViewPager) search.findViewById(R.id.pager)).getAdapter())
                .getFragment(index);
        // Waits until the fragment has a view that no longer shows the zero-results text. A search
        // that really finds nothing would never satisfy this wait.
        waitFor(() -> page.getView() != null && !shown(page.getView()).contains("找到0个相关结果"));
        return page.getView();
    }

    /** the tags selected, the search run: its 全部 tab */
    private View searchFor(String... tags) throws Exception {
        select(tags);
        search.findViewById(R.id.search).performClick();
        return tab(0);
    }

    private static List<AppInfo> rows(ListView list) {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keeps only the `AppInfo` items, so header and footer items, or items that are not
            // apps, do not count as rows.
            if (list.getAdapter().getItem(i) instanceof AppInfo) {
                apps.add((AppInfo) list.getAdapter().getItem(i));
            }
        }
        return apps;
    }

    @Test
    public void selectedTagsShowTheMatchingAppsPerTypeAndAResultOpensItsDetail() throws Exception {
        View page = searchFor("休闲");
        ExpandableListView all = page.findViewById(R.id.list);
        List<String> groups = shown(page);
        // Group headers are separate views, so each group's view is rendered and added to the
        // page's texts.
        for (int i = 0; i < all.getExpandableListAdapter().getGroupCount(); i++) {
            groups.addAll(shown(all.getExpandableListAdapter().getGroupView(i, true, null, all)));
        }
        // 4 results in total, split into groups of 3 and 1.
        assertTrue(groups.toString(), groups.containsAll(Arrays.asList("找到4个相关结果", "(3)", "(1)")));

        View videos = tab(1);
        ListView list = videos.findViewById(R.id.list);
        assertEquals("找到1个相关结果", ((TextView) videos.findViewById(R.id.result)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1)); // the list's header row
        assertNull(shadowOf(search).getNextStartedActivity());
        // The first data row sits right after the header rows, so the click position is the header
        // count.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = StartTest.start(next);
        assertEquals("Ocean Reef", ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
    }

    @Test
    public void theGameTabsControlsFilterNarrowsTheList() throws Exception {
        searchFor("休闲");
        View games = tab(2);
        ListView list = games.findViewById(R.id.list);
        // The 游戏 tab starts with 3 apps for 休闲. Choosing the handle control and confirming leaves
        // 2, each of which lists "HANDLE" in its controls.
        assertEquals(3, rows(list).size());
        games.findViewById(R.id.control).performClick();
        games.findViewById(R.id.handle).performClick();
        games.findViewById(R.id.confirm).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("找到2个相关结果", ((TextView) games.findViewById(R.id.result)).getText().toString());
        assertEquals("手柄", ((TextView) games.findViewById(R.id.control)).getText().toString());
        // Confirming the filter closes the control list and writes the chosen control's label onto
        // the `control` view.
        assertFalse(games.findViewById(R.id.control_list).isShown());
        for (AppInfo app : rows(list)) {
            assertTrue(app.mainTitle, app.controls.contains("HANDLE"));
        }
    }

    @Test
    public void loadMoreOnAFilteredSearchBringsOnlyMatchingApps() throws Exception {
        JsonArray apps = hosted.server.data.getAsJsonArray("apps");
        JsonObject game = apps.get(0).getAsJsonObject(); // Space Walk: GAME, 刺激, HEADSET
        // Adds 24 copies of the first app with ids 100 to 123. Even copies get "WIRED" and odd
        // copies "HEADSET", so 12 copies match the wired filter.
        for (int i = 0; i < 24; i++) {
            JsonObject copy = game.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("mainTitle", "Copy " + i);
            JsonArray controls = new JsonArray();
            controls.add(i % 2 == 0 ? "WIRED" : "HEADSET");
            copy.add("controls", controls);
            apps.add(copy);
        }
        searchFor("刺激");
        View games = tab(2);
        ListView list = games.findViewById(R.id.list);
        games.findViewById(R.id.control).performClick();
        games.findViewById(R.id.wired).performClick();
        games.findViewById(R.id.confirm).performClick();
        // The first page of the filtered list shows 10 rows. The rest come only through the
        // footer.
        waitFor(() -> rows(list).size() == 10);
        String total = ((TextView) games.findViewById(R.id.result)).getText().toString();

        ListAdapter adapter = list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick(); // the footer
        waitFor(() -> rows(list).size() > 10);
        Set<Long> ids = new HashSet<>();
        for (AppInfo app : rows(list)) {
            // `ids.add` returns false for an id already seen, so a repeated row fails the test, as
            // does any row that is not a WIRED game.
            assertTrue(app.mainTitle, app.controls.contains("WIRED") && "GAME".equals(app.type) && ids.add(app.id));
        }
        // The total in the header must equal the number of distinct apps loaded once more rows
        // have come in.
        assertEquals(total, "找到" + ids.size() + "个相关结果");
    }

    @Test
    public void aFourthTagIsRefused() throws Exception {
        // Picking a fourth tag shows the limit toast. The three tags chosen first stay in `text1`
        // to `text3`, in the order they were picked.
        select("刺激", "休闲", "风景", "演唱会");
        assertEquals("最多只能选3个...", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("刺激", "休闲", "风景"), Arrays.asList(
                ((TextView) search.findViewById(R.id.text1)).getText().toString(),
                ((TextView) search.findViewById(R.id.text2)).getText().toString(),
                ((TextView) search.findViewById(R.id.text3)).getText().toString()));
    }
}
