/*
 * Paged list of apps for one festival, recommendation type or app category. initData reads the
 * intent extras to pick the endpoint and fixed filters, builds the adapter with a source label,
 * and calls loadAppList, which sends page 1 through a BaseModelPresenter that reports back on
 * uiHandler with what 0. onObjectMessage appends each page, advances page and sets up banners
 * once. onLoadMore reuses the same request and presenter with the next page, and onTextMessage
 * ends the loading state. Download progress is observed only between onResume and onPause.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfosValue;
import com.renravio.vrlauncher.model.bean.Banner;
import com.renravio.vrlauncher.model.bean.Festival;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.adapter.AppListAdapter;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.ui.widget.banner.BannerView;
import com.renravio.vrlauncher.ui.widget.xlist.XListView;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class VrActivity extends LauncherActivity implements XListView.XListViewListener {

    private static final String TAG = VrActivity.class.getSimpleName();

    XListView listView;
    AppListAdapter adapter;
    BannerView bannerView;
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    private ArrayList<Banner> banners = new ArrayList<>();
    /**
     * Cleared when a page arrives, or when a text message arrives while the list is still empty.
     */
    boolean loading = false;
    boolean scrolling = false;
    /**
     * One map holds both the filters set in initData and the current page, and every request here
     * reads it, so the filters carry over to later pages.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    /**
     * The page to request next. It starts at 1 and advances only after a page is delivered, so
     * after a text message the same page is requested again.
     */
    private int page = 1;
    private com.renravio.vrlauncher.loader.BaseModelPresenter<AppInfosValue> dataTask;
    private com.renravio.vrlauncher.network.ApiRequest request;
    private TextView blankText;

    /**
     * Builds a fresh model, GET request and presenter from requestUrl and requestParams, so
     * initData must have set requestUrl. onLoadMore reuses the request and dataTask made here, so
     * this must run first.
     */
    final void loadAppList() {
        RequestModel<AppInfosValue> model = new RequestModel<AppInfosValue>(new AppInfosValue());
        requestParams.put("page", "" + page);
        request = new ApiRequest(requestUrl);
        request.setGet();
        request.setParams(requestParams);
        model.setRequest(request);
        // what 0 is the code handled by case 0 in onObjectMessage.
        dataTask = new com.renravio.vrlauncher.loader.BaseModelPresenter<AppInfosValue>(uiHandler, 0, model);
        dataTask.load();
    }

    String title = "";
    String type = "";
    String category = "";
    String appType = "";
    private String requestUrl;


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Writes the current page into the shared map and gives the map to the existing request
        // again before reloading; for example, after two delivered pages this sends page 3.
        requestParams.put("page", "" + page);
        request.setParams(requestParams);
        dataTask.load();
    }

    /**
     * With nothing listed yet, the list footer is hidden and the blank text, clickable through
     * VrActivityRefreshClickListener, is shown. Once items exist, only load-more is stopped, with
     * false. Refresh is stopped in both cases.
     */
    @Override
    protected void onTextMessage(int what, int arg1, String text) {
        super.onTextMessage(what, arg1, text);
        if (appInfos.size() == 0) {
            loading = false;
            blankText.setVisibility(View.VISIBLE);
            listView.hideFooter();
        } else {
            listView.stopLoadMore(false);
        }
        listView.stopRefresh();
    }

    @Override
    protected void onObjectMessage(int what, Object srcData) {
        switch (what) {
            case 0:
                loading = false;
                listView.stopRefresh();
                // Pull-to-refresh is switched off after the first delivered page; onRefresh is
                // empty and would reset neither page nor appInfos.
                listView.setPullRefreshEnable(false);
                blankText.setVisibility(View.GONE);
                AppInfosValue.AppInfosResponse appInfosResponse = ((AppInfosValue) srcData).appInfosResponse;
                // Items pile up across pages; nothing here clears the list.
                appInfos.addAll(appInfosResponse.body.apps);
                adapter.notifyDataSetChanged();
                page++;
                listView.stopLoadMore(true);
                // Banners come only from the first response that carries any, because banners must
                // still be empty. If a response has none and none are held yet, the banner header
                // is removed.
                if (appInfosResponse.body.banners != null && appInfosResponse.body.banners.size() > 0
                        && banners.size() == 0) {
                    banners.addAll(appInfosResponse.body.banners);
                    bannerView.setBanners(listView, banners);
                    // With no type, the banner source is built from appType and category; for
                    // example, VIDEO and category C give 视频_C全部. With a type, the type itself is
                    // the source.
                    if (TextUtils.isEmpty(type)) {
                        if ("VIDEO".equalsIgnoreCase(appType)) {
                            bannerView.setSource("视频_" + category + "全部");
                        } else {
                            bannerView.setSource("游戏_" + category + "全部");
                        }
                        bannerView.setCategorySource(category);
                    } else {
                        bannerView.setSource(type);
                    }
                } else if (banners.size() == 0) {
                    listView.removeHeaderView(bannerView);
                }
                // When the response says there are no more pages, the footer is hidden and
                // load-more is switched off.
                if (!appInfosResponse.body.hasMore) {
                    listView.hideFooter();
                    listView.setPullLoadEnable(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vrlist;
    }

    /**
     * bannerView is created and added as the list header here, before initData sets the adapter;
     * the blank text starts hidden.
     */
    @Override
    protected void initView() {
        bannerView = new BannerView(getActivity());
        listView = (XListView) findViewById(R.id.list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.addHeaderView(bannerView);
        listView.hideFooter();
        listView.setOnItemClickListener(new VrActivityItemClickListener(this));
        listView.setOnScrollListener(new VrActivityScrollListener(this));
        blankText = (TextView) findViewById(R.id.blank);
        blankText.setVisibility(View.GONE);
        blankText.setOnClickListener(new VrActivityRefreshClickListener(this));
    }


    @Override
    protected void initData() {

        // A festival extra takes precedence: its id is the only filter, and type, appType and
        // category keep their empty initial values.
        Festival festival = (Festival) getIntent().getSerializableExtra("festival");
        if (festival != null) {
            title = festival.title;
            requestUrl = UrlConfig.festivalsDetailUrl;
            requestParams.put("id", "" + festival.id);
        } else {
            title = getIntent().getStringExtra("label");
            type = getIntent().getStringExtra("type");
            appType = getIntent().getStringExtra("appType");
            category = getIntent().getStringExtra("category");
            // A non-empty type selects the recommendations endpoint, and A or B also prefix the
            // title. Otherwise a non-empty appType selects the category-list endpoint. With
            // neither, finish() is called.
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase("A")) {
                    title = "最热" + title;
                } else if (type.equalsIgnoreCase("B")) {
                    title = "最新" + title;
                }
                requestUrl = UrlConfig.recommendsDetailUrl;
                requestParams.put("type", type);
                requestParams.put("appType", appType);
            } else if (!TextUtils.isEmpty(appType)) {
                requestUrl = UrlConfig.applistsDetailUrl;
                requestParams.put("appType", appType);
                requestParams.put("category", category);
            } else {
                finish();
            }
        }

        // With an empty type the label is built from the category; for example, VIDEO and category
        // C give 视频_C全部#C_下载All, and a festival gives 游戏_全部#_下载All. Otherwise the label is the
        // type.
        if (TextUtils.isEmpty(type)) {
            if ("VIDEO".equalsIgnoreCase(appType)) {
                adapter = new AppListAdapter(getActivity(), appInfos, "视频_" + category + "全部" + "#" + category + "_下载All");
            } else {
                adapter = new AppListAdapter(getActivity(), appInfos, "游戏_" + category + "全部" + "#" + category + "_下载All");
            }
        } else {
            adapter = new AppListAdapter(getActivity(), appInfos, type);
        }

        listView.setAdapter(adapter);
        // Shows the refreshing state for the first load; both message handlers stop it.
        listView.startRefresh();
        loadAppList();
    }


    @Override
    protected String getTitleText() {
        return title;
    }


    /**
     * Request 1000 returns an updated AppInfo under "appinfo"; the first entry with the same id
     * gets its scoreCnt and userScore. Android runs onResume after this, and it redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == 1000 && data != null) {
            AppInfo info = (AppInfo) data.getSerializableExtra("appinfo");
            for (AppInfo i : appInfos) {
                if (i.id == info.id) {
                    Logger.logTagged(TAG, "scoreCnt:" + info.scoreCnt + "  userScore:" + info.userScore);
                    i.scoreCnt = info.scoreCnt;
                    i.userScore = info.userScore;
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerView.releaseHandler();
    }

    /**
     * Added in onResume and removed in onPause, so progress callbacks reach this screen only while
     * it is in the foreground.
     */
    private DownloadManager.ProgressListener downloadListener = new VrActivityProgressListener(this);

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().removeProgressListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so that changes made while paused, such as the ratings copied in
        // onActivityResult, become visible.
        adapter.notifyDataSetChanged();
        DownloadManager.getInstance().addProgressListener(downloadListener);
    }

}
