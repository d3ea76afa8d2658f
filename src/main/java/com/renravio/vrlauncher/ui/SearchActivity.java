/*
 * Lets the user pick tags and search apps by them across three views switched by setPage: hot tags
 * with search history, the full tag grid, and a tabbed pager of result fragments. Two tag lists
 * load in parallel through BaseModelPresenter, what 0 for hot tags and what 1 for the full list,
 * and both land in onObjectMessage, which makes hotTags and allTags share Tag objects.
 * selectedTags drives the three removable tag slots, and the search button records history and
 * hands the selection to every fragment. state and showingAll steer back navigation, and leaving
 * page 1 saves history as JSON in PrefsStore.
 */
package com.renravio.vrlauncher.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.model.bean.TagsValue;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.adapter.TagAdapter;
import com.renravio.vrlauncher.ui.adapter.SimpleTagAdapter;
import com.renravio.vrlauncher.ui.base.BaseActivity;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.widget.PagerSlidingTabStrip;
import com.renravio.vrlauncher.util.PrefsStore;
import com.renravio.vrlauncher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Page number of the results view, used both as a setPage argument and as a value of state.
     */
    private static final int TAG_SEARCH_RESULT = 3;
    private ImageView backButton, searchButton;
    private LinearLayout searchLayout;
    private TextView hintView;
    private LinearLayout tag1Layout, tag2Layout, tag3Layout;
    private TextView text1View, text2View, text3View;
    private ImageView del1Button, del2Button, del3Button;
    private LinearLayout page1Layout, page3Layout;
    private GridView hotGrid, page2Grid;
    private TextView allTagView;
    /**
     * Footer row built in code, added under the history list once it has entries.
     */
    TextView clearHistoryView;
    ListView historyList;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;

    /**
     * Page currently shown: 1, 2 or TAG_SEARCH_RESULT, kept in step with the setPage calls made by
     * onBackPressed and onClick.
     */
    private int state = 1;
    /**
     * True when page 2 was the last tag page shown. setPage leaves it unchanged for the results
     * page, so back returns to the page the search started from.
     */
    private boolean showingAll = false;
    TagAdapter hotAdapter;
    SimpleTagAdapter historyAdapter;
    TagAdapter allTagAdapter;

    /**
     * Tags chosen for the next search, shown in the three slots; addHistory puts these same Tag
     * objects into historyTags.
     */
    List<Tag> selectedTags = new ArrayList<Tag>();
    List<Tag> hotTags = new ArrayList<Tag>();
    List<Tag> historyTags = new ArrayList<Tag>();
    /**
     * Full tag list; once both loads finish, its leading entries are the hotTags objects
     * themselves.
     */
    List<Tag> allTags = new ArrayList<Tag>();
    /**
     * Result fragments in tab order all, video, game; selectTab and SearchPagerAdapter index this
     * list.
     */
    List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * Shows one of the three page views and hides the other two; showingAll changes only for pages
     * 1 and 2.
     */
    private void setPage(int page) {
        switch (page) {
            case 1:
                showingAll = false;
                page1Layout.setVisibility(View.VISIBLE);
                page2Grid.setVisibility(View.GONE);
                page3Layout.setVisibility(View.GONE);
                break;

            case 2:
                showingAll = true;
                page1Layout.setVisibility(View.GONE);
                page2Grid.setVisibility(View.VISIBLE);
                page3Layout.setVisibility(View.GONE);
                break;

            case TAG_SEARCH_RESULT:
                page1Layout.setVisibility(View.GONE);
                page2Grid.setVisibility(View.GONE);
                page3Layout.setVisibility(View.VISIBLE);

            default:
                break;
        }
    }

    /**
     * Fills one slot per selected tag in order and shows the hint only when none is selected. A
     * list longer than three matches no case and leaves the views as they were.
     */
    void updateTagsView(List<Tag> tags) {
        switch (tags.size()) {
            case 0:
                tag1Layout.setVisibility(View.GONE);
                tag2Layout.setVisibility(View.GONE);
                tag3Layout.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                break;
            case 1:
                tag1Layout.setVisibility(View.VISIBLE);
                text1View.setText(tags.get(0).name);
                tag2Layout.setVisibility(View.GONE);
                tag3Layout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                break;
            case 2:
                tag1Layout.setVisibility(View.VISIBLE);
                text1View.setText(tags.get(0).name);
                tag2Layout.setVisibility(View.VISIBLE);
                text2View.setText(tags.get(1).name);
                tag3Layout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                break;
            case 3:
                tag1Layout.setVisibility(View.VISIBLE);
                text1View.setText(tags.get(0).name);
                tag2Layout.setVisibility(View.VISIBLE);
                text2View.setText(tags.get(1).name);
                tag3Layout.setVisibility(View.VISIBLE);
                text3View.setText(tags.get(2).name);
                hintView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Moves the searched tags to the front of history with no duplicate names, ignoring case.
     * History [X, A] searched with [A, B] first drops A, giving [X], then becomes [A, B, X].
     */
    private void addHistory(List<Tag> tags) {
        // The clear-history footer is added when history goes from empty to non-empty.
        if (historyTags.size() == 0) {
            historyList.addFooterView(clearHistoryView);
        }
        for (Tag tag : tags) {
            for (Tag t : historyTags) {
                if (tag.name.equalsIgnoreCase(t.name)) {
                    // The break right after remove ends the inner loop before it steps over the
                    // changed list.
                    historyTags.remove(t);
                    break;
                }
            }
        }
        historyTags.addAll(0, tags);
        // No adapter exists yet if no saved history was loaded.
        if (historyAdapter == null) {
            historyAdapter = new SimpleTagAdapter(historyTags);
            historyList.setAdapter(historyAdapter);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onObjectMessage(int msgWhat, Object result) {
        switch (msgWhat) {
            case 0:
                hotTags.addAll(((TagsValue) result).tagsResponse.body);
                int size = hotTags.size();
                // If the full list came first, its leading entries are swapped for the hot Tag
                // objects, so both grids toggle the same object. With 5 hot tags and 40 in the
                // full list, indexes 0 to 4 are replaced.
                for (int j = 0; j < size && j < allTags.size(); j++) {
                    allTags.set(j, hotTags.get(j)); // the full list came first: it holds the hot tags themselves, as case 1 builds it
                }
                // Colors cycle every 12 tags by index, so tag 13 gets the color of tag 1. Case 1
                // uses the same cycle, so a tag keeps its color in both grids.
                for (int j = 0; j < size; j++) {
                    switch (j % 12) {
                        case 0:
                            hotTags.get(j).hexRgb = "#3bb9fe";
                            break;
                        case 1:
                            hotTags.get(j).hexRgb = "#fe8500";
                            break;
                        case 2:
                            hotTags.get(j).hexRgb = "#b748ff";
                            break;
                        case 3:
                            hotTags.get(j).hexRgb = "#3ab100";
                            break;
                        case 4:
                            hotTags.get(j).hexRgb = "#ffbb00";
                            break;
                        case 5:
                            hotTags.get(j).hexRgb = "#ff3ebb";
                            break;
                        case 6:
                            hotTags.get(j).hexRgb = "#ffbb00";
                            break;
                        case 7:
                            hotTags.get(j).hexRgb = "#3bb9fe";
                            break;
                        case 8:
                            hotTags.get(j).hexRgb = "#fe8500";
                            break;
                        case 9:
                            hotTags.get(j).hexRgb = "#3bb9fe";
                            break;
                        case 10:
                            hotTags.get(j).hexRgb = "#3ab100";
                            break;
                        case 11:
                            hotTags.get(j).hexRgb = "#ffbb00";
                            break;
                    }
                }
                hotAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Rebuilds the full list from the hot tags, then the response from index
                // hotTags.size() onward, taking the response's leading entries to be the hot tags
                // in the same order. With no hot tags yet, the whole response is used.
                List<Tag> tags = ((TagsValue) result).tagsResponse.body;
                allTags.clear();
                allTags.addAll(hotTags);
                for (int i = hotTags.size(); i < tags.size(); i++) {
                    allTags.add(tags.get(i));
                }
                int length = allTags.size();
                for (int i = 0; i < length; i++) {
                    Tag tag = allTags.get(i);
                    // Tags already selected, matched by name ignoring case, start out checked in
                    // the grid.
                    for (Tag tag2 : selectedTags) {
                        if (tag2.name.equalsIgnoreCase(tag.name)) {
                            tag.checked = true;
                            break;
                        }
                    }
                    switch (i % 12) {
                        case 0:
                            tag.hexRgb = "#3bb9fe";
                            break;
                        case 1:
                            tag.hexRgb = "#fe8500";
                            break;
                        case 2:
                            tag.hexRgb = "#b748ff";
                            break;
                        case 3:
                            tag.hexRgb = "#3ab100";
                            break;
                        case 4:
                            tag.hexRgb = "#ffbb00";
                            break;
                        case 5:
                            tag.hexRgb = "#ff3ebb";
                            break;
                        case 6:
                            tag.hexRgb = "#ffbb00";
                            break;
                        case 7:
                            tag.hexRgb = "#3bb9fe";
                            break;
                        case 8:
                            tag.hexRgb = "#fe8500";
                            break;
                        case 9:
                            tag.hexRgb = "#3bb9fe";
                            break;
                        case 10:
                            tag.hexRgb = "#3ab100";
                            break;
                        case 11:
                            tag.hexRgb = "#ffbb00";
                            break;
                    }
                }
                allTagAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the clear-history footer before loadTagsAndHistory runs, because that method may
     * attach it straight away.
     */
    private void initPage1() {
        page1Layout = (LinearLayout) findViewById(R.id.search_page1);
        hotGrid = (GridView) findViewById(R.id.hot_search);
        allTagView = (TextView) findViewById(R.id.all_tag);
        allTagView.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.history);

        hotAdapter = new TagAdapter(hotTags);
        hotGrid.setAdapter(hotAdapter);
        hotAdapter.notifyDataSetChanged();
        hotGrid.setOnItemClickListener(new SearchActivityHotTagClickListener(this));

        historyList.setOnItemClickListener(new SearchActivityHistoryTagClickListener(this));

        clearHistoryView = new TextView(SearchActivity.this);
        clearHistoryView.setText("清除搜索记录");
        clearHistoryView.setTextColor(Color.parseColor("#a0a0a0"));
        clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        clearHistoryView.setLayoutParams(params);
        clearHistoryView.setGravity(Gravity.CENTER);
        clearHistoryView.setGravity(Gravity.CENTER);

        loadTagsAndHistory();
    }

    /**
     * Starts the hot-tag request with top=true, reply as what 0, and restores the history saved by
     * onBackPressed. Gson returns null for an empty string, so a missing preference sets no
     * adapter or footer. The footer is added before setAdapter, the order older ListView versions
     * require.
     */
    private void loadTagsAndHistory() {
        RequestModel model = new RequestModel<TagsValue>(new TagsValue());
        ApiRequest apiRequest = new ApiRequest(UrlConfig.appTagsListUrl);
        apiRequest.setGet();
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("top", "true");
        apiRequest.setParams(params);
        model.setRequest(apiRequest);
        BaseModelPresenter<TagsValue> task = new BaseModelPresenter<TagsValue>(uiHandler, 0, model);
        task.load();

        String history = PrefsStore.getInstance().getString("search_history", "");
        Gson gson = new Gson();
        List<Tag> tags = gson.fromJson(history, new SearchTagListTypeToken(this).getType());
        if (tags != null && tags.size() > 0) {
            historyTags.addAll(tags);
            historyAdapter = new SimpleTagAdapter(historyTags);
            historyList.addFooterView(clearHistoryView);
            historyList.setAdapter(historyAdapter);
        }
    }

    /**
     * Binds the full tag grid to allTags and starts its load at once, in parallel with the hot-tag
     * request.
     */
    private void initPage2() {
        page2Grid = (GridView) findViewById(R.id.search_page2);

        allTagAdapter = new TagAdapter(allTags);
        page2Grid.setAdapter(allTagAdapter);
        allTagAdapter.notifyDataSetChanged();
        page2Grid.setOnItemClickListener(new SearchActivityAllTagClickListener(this));

        loadAllTags();
    }

    /**
     * The order in which fragments are added fixes the tab order and the indexes selectTab uses.
     */
    private void initPage3() {
        page3Layout = (LinearLayout) findViewById(R.id.search_page3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        BaseFragment fragment = new AllSearchFragment();
        fragment.setShown(true);
        fragments.add(fragment);
        fragment = new VideoSearchFragment();
        fragments.add(fragment);
        fragment = new GameSearchFragment();
        fragments.add(fragment);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, new SearchTabSelectListener(this));
        tabStrip.setOnPageChangeListener(new SearchPageChangeListener(this));
    }

    /**
     * Maps a type to its tab: video to 1, game to 2, and anything else, including null, to 0.
     */
    public void selectTab(String type) {
        if ("video".equalsIgnoreCase(type)) {
            viewPager.setCurrentItem(1);
        } else if ("game".equalsIgnoreCase(type)) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * All three pages are bound before updateTagsView and setPage(1), because setPage touches
     * every page view.
     */
    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.search_ll);
        searchLayout.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.hint);
        tag1Layout = (LinearLayout) findViewById(R.id.tag1);
        tag2Layout = (LinearLayout) findViewById(R.id.tag2);
        tag3Layout = (LinearLayout) findViewById(R.id.tag3);
        text1View = (TextView) findViewById(R.id.text1);
        text2View = (TextView) findViewById(R.id.text2);
        text3View = (TextView) findViewById(R.id.text3);
        del1Button = (ImageView) findViewById(R.id.del1);
        del1Button.setOnClickListener(this);
        del2Button = (ImageView) findViewById(R.id.del2);
        del2Button.setOnClickListener(this);
        del3Button = (ImageView) findViewById(R.id.del3);
        del3Button.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        initPage1();
        initPage2();
        initPage3();
        updateTagsView(selectedTags);
        setPage(1);
    }

    @Override
    protected void initData() {
    }

    /**
     * Requests the full tag list with top=false; the reply comes back as what 1 and replaces
     * allTags.
     */
    public void loadAllTags() {
        RequestModel model = new RequestModel<TagsValue>(new TagsValue());
        ApiRequest apiRequest = new ApiRequest(UrlConfig.appTagsListUrl);
        apiRequest.setGet();
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("top", "false");
        apiRequest.setParams(params);
        model.setRequest(apiRequest);
        BaseModelPresenter<TagsValue> task = new BaseModelPresenter<TagsValue>(uiHandler, 1, model);
        task.load();
    }

    @Override
    public void onBackPressed() {
        // From the results, back goes to page 2 if that was the last tag page shown, otherwise to
        // page 1. From page 2 it goes to page 1.
        if (state == TAG_SEARCH_RESULT) {
            if (showingAll) {
                state = 2;
                setPage(state);
            } else {
                state = 1;
                setPage(state);
            }
        } else if (state == 2) {
            state = 1;
            setPage(state);
        } else {
            // On page 1, history is saved and the screen closes. Checked flags are cleared first
            // so restored history starts unselected.
            for (Tag tag : historyTags) {
                tag.checked = false;
            }
            Gson gson = new Gson();
            // Uses the same list type as loading, so the JSON reads back as a list of Tag.
            String tagsString = gson.toJson(historyTags, new SearchTagListTypeToken(this).getType());
            PrefsStore.getInstance().putString("search_history", tagsString);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.del1) {
            // Each delete button unchecks its slot's Tag and any history entry with the same name,
            // which can be a separate object restored from preferences. The name is read before
            // the removal, and later slots shift down: deleting slot 2 of [A, B, C] leaves [A, C].
            selectedTags.get(0).checked = false;
            for (Tag tag : historyTags) {
                if (tag.name.equalsIgnoreCase(selectedTags.get(0).name)) {
                    tag.checked = false;
                    break;
                }
            }
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            hotAdapter.notifyDataSetChanged();
            allTagAdapter.notifyDataSetChanged();
            selectedTags.remove(0);
            updateTagsView(selectedTags);
        } else if (id == R.id.del2) {
            selectedTags.get(1).checked = false;
            for (Tag tag : historyTags) {
                if (tag.name.equalsIgnoreCase(selectedTags.get(1).name)) {
                    tag.checked = false;
                    break;
                }
            }
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            hotAdapter.notifyDataSetChanged();
            allTagAdapter.notifyDataSetChanged();
            selectedTags.remove(1);
            updateTagsView(selectedTags);
        } else if (id == R.id.del3) {
            selectedTags.get(2).checked = false;
            for (Tag tag : historyTags) {
                if (tag.name.equalsIgnoreCase(selectedTags.get(2).name)) {
                    tag.checked = false;
                    break;
                }
            }
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            hotAdapter.notifyDataSetChanged();
            allTagAdapter.notifyDataSetChanged();
            selectedTags.remove(2);
            updateTagsView(selectedTags);
        } else if (id == R.id.all_tag) {
            state = 2;
            setPage(state);
            // The full list also loads at start, so it is reloaded here only if it is still empty,
            // e.g. after a failed request.
            if (allTags.size() == 0) {
                loadAllTags();
            }
        } else if (id == R.id.search) {
            StatTracker.trackEvent("搜索", "搜索_标签All");
            // Searching switches to the results, records history and hands the same selectedTags
            // list to every fragment.
            if (selectedTags.size() > 0) {
                state = TAG_SEARCH_RESULT;
                setPage(state);
                addHistory(selectedTags);
                for (BaseFragment fragment : fragments) {
                    fragment.onTagsLoaded(selectedTags);
                }
            } else {
                ToastUtil.showToast("请选择一个或最多三个标签后再搜索");
            }
        } else if (id == R.id.search_ll) {
            // Tapping the search box only warns when nothing is selected.
            if (selectedTags.size() > 0) {

            } else {
                ToastUtil.showToast("请选择一个或最多三个标签后再搜索");
            }
        }

    }

    /**
     * Serves the prebuilt fragments by position. The count comes from titles, so the list passed
     * in needs at least three entries in the order all, video, game.
     */
    public static final class SearchPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = new String[] { "全部", "视频", "游戏" };
        private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        public SearchPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // held by the manager, so these instances are created once here and reused.
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
