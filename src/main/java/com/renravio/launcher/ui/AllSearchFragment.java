/*
 * Runs a tag search and shows the matching apps grouped by category in an expandable list with
 * every group expanded. `onTagsLoaded` joins the tag names with '#' and starts a `RequestTask`.
 * `onResult` then refills the category list, sums each category's count into the result header and
 * toggles the empty message. The `loading` flag, cleared by both `onResult` and `showMessage`,
 * drops new searches while one is in flight. Scroll gestures slide the header off and back on, and
 * an app detail result copies rating fields into the matching app in place.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableExpandabelListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.renravio.launcher.R;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.Categories;
import com.renravio.launcher.model.bean.CategoriesValue;
import com.renravio.launcher.model.bean.Category;
import com.renravio.launcher.model.bean.Tag;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.adapter.CategoryAdapter;
import com.renravio.launcher.ui.base.BaseFragment;
import com.renravio.launcher.util.DensityUtil;
import com.renravio.launcher.util.Logger;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllSearchFragment extends BaseFragment implements ObservableScrollViewCallbacks {
    /**
     * The log tag is taken from `ClassifyFragment`'s simple name, so this fragment's log lines
     * carry that name.
     */
    static final String TAG = ClassifyFragment.class.getSimpleName();
    /**
     * Running sum of `category.sum` over the latest response, reset to 0 each time a search
     * starts.
     */
    private int totalCount;
    private TextView resultText, emptyText;
    protected ObservableExpandabelListView listView;
    CategoryAdapter adapter;
    /**
     * Handed to `CategoryAdapter` at creation; `onResult` clears and refills this same list object
     * rather than assigning a new one.
     */
    List<Category> categories = new ArrayList<>();
    String searchType = "search";
    private LinearLayout headLayout;
    private DownloadManager.DownloadListener2 downloadListener = new DownloadCallback(this);
    /**
     * While true, `onTagsLoaded` ignores further calls; the next result or error clears it.
     */
    private boolean loading = false;

    /**
     * Records where the header was last sent, so `onUpOrCancelMotionEvent` starts an animation
     * only when the direction changes.
     */
    private boolean headVisible = true;

    private void showHead() {
        headVisible = true;
        // Cancelling first stops a half-run hide animation from competing with this one on the
        // same view.
        ViewPropertyAnimator.animate(headLayout).cancel();
        ViewPropertyAnimator.animate(headLayout).translationY(0.0F).setDuration(200L).start();
    }

    private void hideHead() {
        headVisible = false;
        ViewPropertyAnimator.animate(headLayout).cancel();
        // Moves the header up by its full current height, so it ends just above its own top edge.
        ViewPropertyAnimator.animate(headLayout).translationY((float) -headLayout.getHeight()).setDuration(200L).start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_search;
    }

    @Override
    protected void initViews() {
        headLayout = (LinearLayout) findView(R.id.head);
        resultText = (TextView) findView(R.id.result);
        // Before any result arrives `totalCount` is 0, so this reads 找到0个相关结果.
        resultText.setText("找到" + totalCount + "个相关结果");
        emptyText = (TextView) findView(R.id.empty);
        listView = (ObservableExpandabelListView) findView(R.id.list);

        // Passing null removes the default expand/collapse arrow from every group.
        listView.setGroupIndicator(null);
        listView.setScrollViewCallbacks(this);
        // A blank 30dp header view pushes the first group down by 30dp and takes up list position
        // 0 ahead of the groups.
        TextView placeholder=new TextView(getActivity());
        AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height=DensityUtil.dp2px(30);
        placeholder.setLayoutParams(lp);
        listView.addHeaderView(placeholder);
        adapter = new CategoryAdapter(categories, getActivity(), searchType);
        listView.setAdapter(adapter);
        // Both listeners are built with this fragment and are the only click handling on the list.
        listView.setOnChildClickListener(new ChildClickListener(this));
        listView.setOnGroupClickListener(new GroupClickListener(this));
    }

    // Maps a flat list position (group headers included) to the id of the app shown there.
    private long getItemId(int position) {
        // Each category takes 1 + appCount flat positions. With categories of 2 and 3 apps,
        // positions 1-2 give the first category's apps and position 3 is the second header.
        // Positions 4-6 give the second category's apps, and position 0, 3 or 7+ falls through to
        // return 0.
        int size = categories.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            int appCount = categories.get(i).apps.size();
            if (position < (count + 1 + appCount) && position > count) {
                if (position - count - 1 < appCount)
                    return categories.get(i).apps.get(position - count - 1).id;
            } else {
                count++;
                count += appCount;
            }
        }
        return 0;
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
        Logger.log(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only request code 1000 with non-null data is handled. The first app whose id matches has
        // `scoreCnt` and `userScore` copied from the returned `AppInfo`, and then both loops stop.
        if (requestCode == 1000 && data != null) {
            AppInfo appInfo = (AppInfo) data.getSerializableExtra("appinfo");
            for (Category category : categories) {
                // Lets the outer loop stop as soon as the inner loop has updated a match.
                boolean handled = false;
                for (AppInfo item : category.apps) {
                    if (item.id != appInfo.id) continue;
                    Logger.log(TAG, "scoreCnt:" + appInfo.scoreCnt + "  userScore:" + appInfo.userScore);
                    item.scoreCnt = appInfo.scoreCnt;
                    item.userScore = appInfo.userScore;
                    handled = true;
                    break;
                }
                if (handled) {
                    break;
                }
            }
        }
    }

    @Override
    protected void showMessage(int what, int errorCode, String type) {
        // An error also ends the in-flight search, so the next `onTagsLoaded` call can start a new
        // one.
        super.showMessage(what, errorCode, type);
        loading = false;
    }

    @Override
    protected void onResult(int what, Object obj) {
        // The list is cleared before the body check, so a response with no body leaves it empty
        // and `totalCount` at the 0 set when the search began; that case shows the empty message.
        categories.clear();
        Categories appsResponseData = ((CategoriesValue) obj).categoriesValueResponse.body;
        Logger.log(TAG, "categories:" + (appsResponseData == null ? null : appsResponseData.categories));
        if (appsResponseData != null) {
            for (Category category : appsResponseData.categories) {
                // Adds to the 0 set in `onTagsLoaded`. For example, sums of 4 and 7 make the
                // header read 找到11个相关结果.
                totalCount += category.sum;
            }
            resultText.setText("找到" + totalCount + "个相关结果");
            categories.addAll(appsResponseData.categories);
            adapter.notifyDataSetChanged();
            // Every group is expanded so all returned apps are visible without tapping a category.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }

        // The empty message follows the summed counts, not the number of categories returned.
        if (totalCount == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        loading = false;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState state) {
        // A non-null `resultText` means `initViews` has run, so `headLayout` exists to animate.
        // `UP` hides the header and `DOWN` shows it; any other state leaves it where it is.
        if (resultText != null) {
            if (state == ScrollState.UP) {
                if (headVisible) {
                    hideHead();
                }
            } else if (state == ScrollState.DOWN) {
                if (!headVisible) {
                    showHead();
                }
            }
        }
    }

    @Override
    public synchronized void onTagsLoaded(final List<Tag> tags) {
        if (!loading) {
            loading = true;
            totalCount = 0;
            RequestModel model = new RequestModel<>(new CategoriesValue());
            ApiRequest request = new ApiRequest(ApiUrls.SEARCH);
            request.prepare();
            Map<String, String> params = new ArrayMap<>();
            // Names are joined with '#' and none follows the last one, because the pre-decremented
            // size hits 0 only on the final tag: "a", "b", "c" give "a#b#c". An empty tag list
            // yields "", and the request is then sent without `appTag`.
            String tag = "";
            int size = tags.size();
            for (Tag item : tags) {
                if (--size == 0) {
                    tag += item.name;
                } else {
                    tag += item.name + "#";
                }
            }
            if (!TextUtils.isEmpty(tag))
                params.put("appTag", tag);
            request.setParams(params);
            model.setRequest(request);
            // The task gets the handler and what code 0; `onResult` here does not branch on what.
            RequestTask task = new RequestTask<>(handler, 0, model);
            task.execute();
        }
    }

    /**
     * Pairs with the register call in `onResume`; `downloadListener` is removed after `super.d()`
     * runs.
     */
    @Override
    public void d() {
        super.d();
        DownloadManager.getInstance().unregister(downloadListener);
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so they show current state, then registers `downloadListener` for later
        // updates; `d()` removes it again.
        adapter.notifyDataSetChanged();
        DownloadManager.getInstance().register(downloadListener);
    }
}
