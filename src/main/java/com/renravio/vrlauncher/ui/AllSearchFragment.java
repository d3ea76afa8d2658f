/*
 * Shows tag-search results grouped by category in an expandable list. onTagsLoaded joins the tag
 * names with '#' and starts a GET request through a presenter. onObjectMessage then refills the
 * categories list shared with the adapter, sums the counts into the result text, expands every
 * group and toggles the empty view. A header bar slides out on upward scrolls and back on downward
 * ones. The download progress listener is added in onResume and removed in onStop.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableExpandabelListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.Categories;
import com.renravio.vrlauncher.model.bean.CategoriesValue;
import com.renravio.vrlauncher.model.bean.Category;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.adapter.CategoryListAdapter;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *分类列表里面的搜索结果
 */
public class AllSearchFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    static final String TAG = ClassifyFragment.class.getSimpleName();

    private LinearLayout headerLayout;

    private TextView resultText;

    private TextView emptyView;

    /**
     * Reset in onTagsLoaded and summed in onObjectMessage, so it is 0 when initView first shows
     * it.
     */
    private int resultCount;

    protected ObservableExpandabelListView listView;

    CategoryListAdapter adapter;

    /**
     * The adapter holds this same list, so it is only changed in place with clear/addAll.
     * Assigning a new list would leave the adapter showing stale data.
     */
    List<Category> categories = new ArrayList<Category>();

    String searchType = "search";

    private DownloadManager.ProgressListener downloadListener = new SearchDownloadProgressListener(this);

    /**
     * Holds the state last requested, so repeated scroll events in one direction do not restart
     * the animation.
     */
    private boolean headerVisible = true;

    private void showHeader() {
        headerVisible = true;
        // Cancelling first stops a running hide animation from fighting this one.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headerLayout).cancel();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headerLayout).translationY(0.0F).setDuration(200L).start();
    }

    private void hideHeader() {
        headerVisible = false;
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headerLayout).cancel();
        // Moves the bar up by its own height, fully out of view. Before layout the height is 0 and
        // the bar does not move.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headerLayout).translationY(-headerLayout.getHeight()).setDuration(200L).start();
    }


    // Maps a flat list position (group rows and child rows counted together) to the app id
    long getAppIdAt(int position){
        int gcount = categories.size();
        int start = 0;
        for (int i = 0; i < gcount; i++){
            int pcount = categories.get(i).apps.size();
            if (position < start + 1 + pcount && position > start) {
                if (position - start - 1 < pcount) {
                    return categories.get(i).apps.get(position - start - 1).id;
                }
            } else {
                start ++;
                start += pcount;
            }
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_search;
    }

    @Override
    protected void initView() {
        headerLayout = (LinearLayout) findView(R.id.head);
        resultText = (TextView) findView(R.id.result);
        resultText.setText("找到" + resultCount + "个相关结果");

        emptyView = (TextView) findView(R.id.empty);

        listView = (ObservableExpandabelListView) findView(R.id.list);
        // Removes the default expand/collapse arrow.
        listView.setGroupIndicator(null);
        listView.setScrollViewCallbacks(this);
        // Adds a blank list header 30dp tall, which pads the top of the list.
        TextView header = new TextView(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        lp.height = ScreenUtil.dpToPx(30);
        listView.addHeaderView(header);

        // searchType "search" is passed so the adapter can tell this list apart from other
        // category lists.
        adapter = new CategoryListAdapter(categories, getActivity(), searchType);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new SearchChildClickListener(this));
        listView.setOnGroupClickListener(new SearchGroupClickListener(this));
    }



    @Override
    protected void initData() {
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Copies the returned rating fields onto the first app with the same id. The found flag
        // also ends the outer loop. getSerializableExtra("appinfo") is assumed to be non-null.
        // Nothing is refreshed here; the adapter refresh in onResume redraws the rows.
        if (requestCode == 1000 && data != null) {
            AppInfo info = (AppInfo) data.getSerializableExtra("appinfo");
            boolean found = false;
            for (Category category : categories){
                if (found) break;
                for (AppInfo app : category.apps){
                    if (app.id == info.id){
                        Logger.logTagged(TAG, "scoreCnt:" + info.scoreCnt +  "  userScore:" + info.userScore);
                        app.scoreCnt = info.scoreCnt;
                        app.userScore = info.userScore;
                        found = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onTextMessage(int what, int arg1, String value) {
        super.onTextMessage(what, arg1, value);
    }

    @Override
    protected void onObjectMessage(int what, Object obj) {
        // Old results are cleared even when the response body is null.
        categories.clear();
        CategoriesValue categoriesValue = (CategoriesValue) obj;
        Categories data = categoriesValue.categoriesValueResponse.body;
        Logger.logTagged(TAG, "categories:" + (data != null ? data.categories : null));
        if (data != null) {
            for (Category category : data.categories) {
                // The total uses each category's sum field, not the number of apps returned in it.
                resultCount += category.sum;
            }
            resultText.setText("找到" + resultCount + "个相关结果");
            categories.addAll(data.categories);
            adapter.notifyDataSetChanged();
            // Every group is expanded, and getAppIdAt's position counting depends on this.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        // With a null body, resultCount stays at the 0 set in onTagsLoaded, so the empty view
        // appears.
        if (resultCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scroll events that arrive before initView has run are ignored.
        if (resultText != null) {
            if (scrollState == ScrollState.UP) {
                if (headerVisible){
                    hideHeader();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (!headerVisible) {
                    showHeader();
                }
            }
        }
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {
        // Cleared so the next response's sum does not add to the previous search.
        resultCount = 0;
        RequestModel<CategoriesValue> requestModel = new RequestModel<CategoriesValue>(new CategoriesValue());
        ApiRequest request = new ApiRequest(UrlConfig.searchByTagsIndexUrl);
        request.setGet();
        HashMap<String, String> params = new HashMap<String, String>();
        int size = tags.size();
        String appTags = "";
        for (Tag tag : tags){
            // For tags a, b, c, size counts down 2, 1, 0 and gives "a#", "a#b#", "a#b#c". With no
            // tags the string stays empty and appTag is not sent.
            appTags = --size == 0 ? appTags + tag.name : appTags + tag.name + "#";
        }
        if (!TextUtils.isEmpty(appTags)) {
            params.put("appTag", appTags);
        }
        request.setParams(params);
        requestModel.setRequest(request);
        // The presenter delivers its result through uiHandler with code 0; onObjectMessage casts
        // that object to CategoriesValue.
        BaseModelPresenter<CategoriesValue> presenter = new BaseModelPresenter<>(uiHandler, 0, requestModel);
        presenter.load();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the addProgressListener in onResume so the manager does not keep calling a
        // stopped fragment.
        DownloadManager.getInstance().removeProgressListener(downloadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows to show changes made while away, such as scores updated in
        // onActivityResult.
        adapter.notifyDataSetChanged();
        DownloadManager.getInstance().addProgressListener(downloadListener);
    }

}
