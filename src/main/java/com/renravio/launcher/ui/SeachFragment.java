/*
 * Fetches and lists search results for a tag set, one page at a time, for the app type a subclass
 * supplies through getAppType. The hosting screen passes tags to onTagsLoaded, which resets the
 * list and page counter and calls requestApps. The response arrives on the base class handler in
 * onResult, or in showMessage on failure, and onLoadMore asks for the next page. These paths share
 * page, loading and tags: if page is 0 when a response lands, the tags were reset after the
 * request went out, so the response is dropped and the request is repeated with the new tags.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.renravio.launcher.R;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.AppInfosValue;
import com.renravio.launcher.model.bean.Tag;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.ui.adapter.AppListAdapter;
import com.renravio.launcher.ui.base.BaseFragment;
import com.renravio.launcher.ui.widget.xlist.ObservableXListView;
import com.renravio.launcher.ui.widget.xlist.XListView;
import com.renravio.launcher.util.DensityUtil;
import com.renravio.launcher.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SeachFragment extends BaseFragment implements ObservableScrollViewCallbacks, XListView.XListViewListener {
    private static final String TAG = SeachFragment.class.getSimpleName();
    /**
     * Rows shown by appAdapter; pages are appended here and the list is emptied for each new tag
     * set.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Number of the last page requested for the current tags. requestApps pre-increments it,
     * showMessage rolls it back on failure, and onTagsLoaded sets it to 0.
     */
    int page = 0;
    /**
     * Result count reported with page 1 and shown in resultView.
     */
    int total;
    AppListAdapter appAdapter;
    ObservableXListView listView;
    List<Tag> tags = new ArrayList<Tag>();
    private RequestTask<AppInfosValue> apiTask;
    private ApiRequest apiRequest;
    private TextView resultView;
    private TextView emptyView;
    DownloadManager.DownloadListener2 downloadListener = new DownloadCallback2(this);
    private LinearLayout headLayout;
    TextView controlView;
    LinearLayout controlList;
    CheckBox headsetCheckBox, wiredCheckBox, handleCheckBox;
    private TextView confirmView;
    /**
     * True while a request is outstanding, so onTagsLoaded doesn't start a second one; the pending
     * response sees page 0 and reissues the request instead.
     */
    private boolean loading = false;
    /**
     * Tracks where the head is heading, so scroll callbacks start an animation only when the
     * direction changes.
     */
    private boolean headVisible = true;

    /**
     * Cancels any running slide first, so the new one starts from the head's current offset and
     * brings it back to 0.
     */
    private void showHead() {
        headVisible = true;
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headLayout).cancel();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headLayout).translationY(0.0f).setDuration(200).start();
    }

    /**
     * Slides the head up by its own height, e.g. to -120px for a 120px head, over 200 ms.
     */
    private void hideHead() {
        headVisible = false;
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headLayout).cancel();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headLayout).translationY(-headLayout.getHeight()).setDuration(200).start();

    }

    /**
     * Builds and starts the search request for page+1. Tag names are joined with '#': for [A, B,
     * C] the counter i runs 2, 1, 0, giving "A#", then "A#B#", then "A#B#C". An empty list yields
     * "" and no appTag parameter.
     */
    private void requestApps(List<Tag> tags) {
        RequestModel model = new RequestModel<AppInfosValue>(new AppInfosValue());
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("page", "" + (++page));
        params.put("appType", getAppType());
        int i = tags.size();
        String app_tags = "";
        for (Tag tag : tags) {
            if (--i == 0) {
                app_tags += tag.name;
            } else {
                app_tags += tag.name + "#";
            }
        }
        if (!TextUtils.isEmpty(app_tags)) {
            params.put("appTag", app_tags);
        }

        // For games the checkboxes pick a controls filter. One or two checked send those names
        // joined with '#', while all three or none send no controls parameter. No request is sent
        // before initViews has bound the checkboxes.
        if ("game".equalsIgnoreCase(getAppType())) {
            if (headsetCheckBox == null) {
                return;
            }
            if (headsetCheckBox.isChecked() && wiredCheckBox.isChecked() && handleCheckBox.isChecked()) {
                // all controls checked: no filter
            } else if (headsetCheckBox.isChecked() && wiredCheckBox.isChecked()) {
                params.put("controls", "HEADSET#WIRED");
            } else if (headsetCheckBox.isChecked() && handleCheckBox.isChecked()) {
                params.put("controls", "HEADSET#HANDLE");
            } else if (wiredCheckBox.isChecked() && handleCheckBox.isChecked()) {
                params.put("controls", "WIRED#HANDLE");
            } else if (headsetCheckBox.isChecked()) {
                params.put("controls", "HEADSET");
            } else if (wiredCheckBox.isChecked()) {
                params.put("controls", "WIRED");
            } else if (handleCheckBox.isChecked()) {
                params.put("controls", "HANDLE");
            }
        }
        apiRequest = new ApiRequest(ApiUrls.APP_SEARCH);
        apiRequest.prepare();
        apiRequest.setParams(params);
        model.setRequest(apiRequest);
        // The task reports back with what 0, which is the case onResult handles.
        apiTask = new RequestTask<AppInfosValue>(handler, 0, model);
        apiTask.start();
    }

    /**
     * Type string sent as appType; "game" also turns on the controls views and the controls
     * parameter.
     */
    protected abstract String getAppType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews() {
        headLayout = (LinearLayout) findView(R.id.head);
        resultView = (TextView) findView(R.id.result);
        // total survives view recreation, so a rebuilt view shows the last known count.
        resultView.setText("找到" + total + "个相关结果");
        emptyView = (TextView) findView(R.id.empty);
        listView = (ObservableXListView) findView(R.id.list);
        listView.setScrollViewCallbacks(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        // A blank 30dp header row sits above the results in the list.
        TextView head = new TextView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtil.dpToPx(30);
        head.setLayoutParams(params);
        listView.addHeaderView(head);

        appAdapter = new AppListAdapter(getActivity(), apps, "search");
        listView.setAdapter(appAdapter);
        // The footer starts in the no-more state until a page arrives.
        listView.showNoMore();
        listView.setOnItemClickListener(new AppItemClickListener(this));
        if ("game".equalsIgnoreCase(getAppType())) {
            controlView = (TextView) findView(R.id.control);
            controlView.setVisibility(View.VISIBLE);
            controlList = (LinearLayout) findView(R.id.control_list);
            controlView.setOnClickListener(new ControlToggleListener(this));
            headsetCheckBox = (CheckBox) findView(R.id.headset);
            headsetCheckBox.setOnClickListener(new HeadsetClickListener(this));
            wiredCheckBox = (CheckBox) findView(R.id.wired);
            wiredCheckBox.setOnClickListener(new WiredClickListener(this));
            handleCheckBox = (CheckBox) findView(R.id.handle);
            handleCheckBox.setOnClickListener(new HandleClickListener(this));
            confirmView = (TextView) findView(R.id.confirm);
            confirmView.setOnClickListener(new ConfirmClickListener(this));
        }
    }

    @Override
    protected void initData() {
        Logger.log(TAG, "initData " + getAppType());
        // Tags that arrived before the views existed made onTagsLoaded skip its request, so the
        // request is made here. A non-zero page means results are already loaded, so
        // pull-to-refresh is turned off.
        if (page == 0) {
            listView.startRefresh();
            if (tags.size() > 0) {
                loading = true;
                requestApps(tags);
            }
        } else {
            listView.setPullRefreshEnable(false);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loading = true;
        requestApps(tags);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Request code 1000 returns an updated AppInfo in the "appinfo" extra. The first row with
        // the same id takes its rating count and user score.
        if (requestCode == 1000 && data != null) {
            AppInfo app = (AppInfo) data.getSerializableExtra("appinfo");
            for (AppInfo info : apps) {
                if (info.id == app.id) {
                    Logger.log(TAG, "scoreCnt:" + app.scoreCnt + "  userScore:" + app.userScore);
                    info.scoreCnt = app.scoreCnt;
                    info.userScore = app.userScore;
                    break;
                }
            }
        }
    }

    @Override
    protected void showMessage(int what, int code, String des) {
        super.showMessage(what, code, des);
        if (page == 0) {
            // the tags changed while the failed page loaded: load the new tags instead
            requestApps(tags);
            return;
        }
        // Undoes requestApps' increment so the next load-more asks for the same page again; a
        // failed page 3 leaves page at 2.
        page--;
        // With nothing loaded the footer shows no-more; otherwise it reports the failed load.
        if (apps.size() == 0) {
            listView.showNoMore();
        } else {
            listView.setLoadResult(false);
        }
        listView.stopRefresh();
        loading = false;
    }

    @Override
    protected void onResult(int msgWhat, final Object result) {
        switch (msgWhat) {
            case 0:
                if (page == 0) {
                    // the tags changed while this page loaded: drop its old tags' apps and load the new tags
                    requestApps(tags);
                    break;
                }
                // A page was accepted. Pull-to-refresh is turned off because later pages come only
                // through load-more.
                listView.stopRefresh();
                listView.setPullRefreshEnable(false);
                listView.setLoadResult(true);
                AppInfosValue.AppInfos body = ((AppInfosValue) result).appInfosResponse.body;
                // Only page 1 carries the total used for the count text and the empty view.
                if (1 == page) {
                    total = body.total;
                    resultView.setText("找到" + total + "个相关结果");
                    if (total == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                apps.addAll(body.apps);
                appAdapter.notifyDataSetChanged();

                // The server's hasMore flag ends paging by switching the footer to no-more.
                if (!body.hasMore) {
                    listView.showNoMore();
                }
                loading = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // resultView is null until initViews runs, so earlier gestures are ignored. Scrolling up
        // hides the head, scrolling down shows it, and any other state leaves it as it is.
        if (resultView != null) {
            if (scrollState == ScrollState.UP) {
                if (headVisible) {
                    hideHead();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (!headVisible) {
                    showHead();
                }
            }
        }
    }

    @Override
    public synchronized void onTagsLoaded(List<Tag> tags) {
        apps.clear();
        page = 0;
        total = 0;
        this.tags.clear();
        this.tags.addAll(tags);

        if (listView != null && !loading) {
            Logger.log(TAG, "setSearchTags");
            loading = true;
            requestApps(this.tags);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(TAG, "onActivityCreated " + getAppType());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(TAG, "onDestroyView " + getAppType());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume" + getAppType());
        // Redraws rows and registers downloadListener with the shared DownloadManager; onDestroy
        // removes it.
        appAdapter.notifyDataSetChanged();
        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause " + getAppType());
    }

}
