/*
 * Abstract list screen whose subclasses choose a category type (handled values 0 to 3) through
 * getCategoryType. The type picks the request URL and parameters, the source tag given to the
 * adapter, and whether a banner header is added. initView builds the expandable list and its
 * listeners. onResume requests categories whenever none are held, and the reply lands either in
 * onObjectMessage, which refills the categories list, expands every group and binds banners, or in
 * onTextMessage, which shows a blank view. The categories and banners lists outlive the view, so
 * initData can rebind banners when the view is rebuilt.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableExpandabelListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.Banner;
import com.renravio.vrlauncher.model.bean.Categories;
import com.renravio.vrlauncher.model.bean.CategoriesValue;
import com.renravio.vrlauncher.model.bean.Category;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.adapter.CategoryListAdapter;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.widget.banner.BannerView;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ClassifyFragment extends BaseFragment {

    static final String TAG = ClassifyFragment.class.getSimpleName();
    protected ObservableExpandabelListView listView;
    CategoryListAdapter adapter;
    /**
     * Passed to the adapter in initView and afterwards only cleared and refilled, never
     * reassigned; each refill is followed by notifyDataSetChanged.
     */
    List<Category> categories = new ArrayList<>();
    BannerView bannerView;
    private TextView blankView;
    List<Banner> banners = new ArrayList<>();
    /**
     * Cleared to false when either kind of reply arrives.
     */
    boolean loading = false;

    /**
     * Requests the categories for this fragment's type.
     */
    final void loadCategories() {
        RequestModel requestModel = new RequestModel<>(new CategoriesValue());
        ApiRequest request = null;
        HashMap<String, String> params = new HashMap<>();
        // Types 0 and 1 share the recommendations URL and differ only in the type parameter, while
        // 2 and 3 use the app-list URL with an appType filter. Any other value leaves request
        // null, so nothing is sent.
        switch (this.getCategoryType()) {
            case 0:
                request = new ApiRequest(UrlConfig.recommendsIndexUrl);
                params.put("type", "A");
                break;
            case 1:
                request = new ApiRequest(UrlConfig.recommendsIndexUrl);
                params.put("type", "B");
                break;
            case 2:
                request = new ApiRequest(UrlConfig.applistsIndexUrl);
                params.put("appType", "VIDEO");
                break;
            case 3:
                params.put("appType", "GAME");
                request = new ApiRequest(UrlConfig.applistsIndexUrl);
                break;
        }
        if (request != null) {
            request.setGet();
            request.setParams(params);
            requestModel.setRequest(request);
            // The reply is tagged with action 0 for uiHandler; onObjectMessage casts its data back
            // to CategoriesValue, the model built above.
            BaseModelPresenter categoriesModelPresenter = new BaseModelPresenter(uiHandler, 0, requestModel);
            categoriesModelPresenter.load();
        }
    }

    /**
     * Tag handed to the adapter and the banner; it stays empty for a type outside 0 to 3.
     */
    String source = "";
    boolean scrolling = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView() {
        listView = (ObservableExpandabelListView) findView(R.id.list);
        listView.setGroupIndicator(null);
        // Only the video and game types (2, 3) get a banner header. Header views are added before
        // setAdapter, which older Android versions require.
        switch (this.getCategoryType()) {
            case 0:
                source = "hot";
                break;
            case 1:
                source = "new";
                break;
            case 2:
                source = "video";
                bannerView = new BannerView(getActivity());
                listView.addHeaderView(bannerView);
                break;
            case 3:
                source = "game";
                bannerView = new BannerView(getActivity());
                listView.addHeaderView(bannerView);
                break;
        }

        // setScrollViewCallbacks must be called before initView runs, otherwise the extra header,
        // the initial scroll and the scroll callbacks are all skipped.
        if (scrollCallbacks != null) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
            listView.addHeaderView(header);
            Bundle args = getArguments();
            // The scroll to ARG_INITIAL_POSITION waits for a global layout pass, so the list has
            // laid out its rows first.
            if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
                ScrollUtils.addOnGlobalLayoutListener(listView, new ClassifyScrollToSelectionRunnable(this,initialPosition));
            }
            listView.setScrollViewCallbacks(scrollCallbacks);
        }
        adapter = new CategoryListAdapter(categories, getActivity(), source);
        listView.setAdapter(adapter);

        listView.setOnChildClickListener(new ClassifyChildClickListener(this));

        listView.setOnGroupClickListener(new ClassifyGroupClickListener(this));

        listView.setOnScrollListener(new ClassifyScrollListener(this));
        blankView = (TextView) findView(R.id.blank);
        // Stays hidden until a request fails; onTextMessage reveals it and onObjectMessage hides
        // it again.
        blankView.setVisibility(View.GONE);
        blankView.setOnClickListener(new ClassifyLoadMoreClickListener(this));
    }

    @Override
    protected void initData() {
        // Only true after a view rebuild with data kept: categories and banners survive
        // onDestroyView, and initView has created a new bannerView. The banner setup is posted 500
        // ms later rather than run at once.
        if (categories.size() != 0 && bannerView != null && banners.size() > 0) {
            uiHandler.postDelayed(new ClassifyBannerSetupRunnable(this), 500);
        }
    }

    protected abstract int getCategoryType();

    // Maps a flat list position (group headers included) to the id of the app shown there, or 0.
    long getAppId(int position) {
        int totalCnt = categories.size();
        int groupStartNumber = 0;
        for (int i = 0; i < totalCnt; i++) {
            int cnt = categories.get(i).apps.size();
            // Each group takes one row for its header plus one row per app. With groups of 2 and 3
            // apps, row 0 is a header, rows 1–2 are apps, row 3 is a header and rows 4–6 are apps.
            // Position 5 skips group 0 (start becomes 3), then falls in 4–6 and returns index
            // 5-3-1 = 1 of group 1. A header row such as 3 matches no range and yields 0.
            if (position < (groupStartNumber + 1 + cnt) && position > groupStartNumber) {
                if (position - groupStartNumber - 1 < cnt) {
                    return categories.get(i).apps.get(position - groupStartNumber - 1).id;
                }
            } else {
                groupStartNumber = groupStartNumber + 1 + cnt;
            }
        }
        return 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only request code 1000 with result data is handled. The returned app's score count and
        // user score are copied onto the first entry with the same id, and the search stops there,
        // so a duplicate id in another category is left unchanged.
        if (requestCode == 1000 && data != null) {
            AppInfo appInfo = (AppInfo) data.getSerializableExtra("appinfo");
            boolean find = false;
            for (Category category : categories) {
                for (AppInfo app : category.apps) {
                    if (app.id == appInfo.id) {
                        Logger.logTagged(TAG, "scoreCnt:" + appInfo.scoreCnt + "  userScore:" + appInfo.userScore);
                        app.scoreCnt = appInfo.scoreCnt;
                        app.userScore = appInfo.userScore;
                        find = true;
                        break;
                    }
                }
                if (find) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onTextMessage(int action, int code, String text) {
        super.onTextMessage(action, code, text);
        // The blank view is made visible and clickable.
        loading = false;
        blankView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onObjectMessage(int action, Object data) {
        // The blank view is hidden even when the body is null; in that case the list is left as it
        // was.
        Categories categories_ = ((CategoriesValue) data).categoriesValueResponse.body;
        loading = false;
        blankView.setVisibility(View.GONE);
        if (categories_ != null) {
            Logger.logTagged(TAG, "categories:" + categories_.categories);
            categories.clear();
            categories.addAll(categories_.categories);
            adapter.notifyDataSetChanged();

            // Every group is expanded after each refill, so all apps show without tapping group
            // headers.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        // Banners are replaced only when the reply carries some. Otherwise types 2 and 3 drop
        // their banner header, but only if no banners remain from an earlier reply; onResume
        // clears banners before reloading, so an old header does not persist.
        if (categories_ != null && categories_.banners != null && categories_.banners.size() > 0) {
            banners.clear();
            banners.addAll(categories_.banners);
            bannerView.setBanners(listView, banners);
            bannerView.setSource(source);
        } else {
            switch (this.getCategoryType()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                case 3:
                    if (banners.size() == 0) {
                        listView.removeHeaderView(bannerView);
                    }
                    break;
            }
        }
    }

    private ObservableScrollViewCallbacks scrollCallbacks;

    /**
     * Takes effect only if called before initView, since only initView reads this field.
     */
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        scrollCallbacks = listener;
    }

    @Override
    public void setShown(boolean visible) {
        super.setShown(visible);
        // Banner autoplay follows the fragment's visibility. Types 0 and 1 have no banner, and
        // bannerView is also null after onDestroyView, hence the null checks.
        if (visible) {
            if (bannerView != null) bannerView.startAutoPlay();
        } else {
            if (bannerView != null) bannerView.stopAutoPlay();
        }
    }

    /**
     * Added on every onResume and removed only in onDestroy.
     */
    private DownloadManager.ProgressListener downloadListener=new ClassifyProgressListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeProgressListener(downloadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that initData skips banner setup until initView creates a new banner.
        if (bannerView != null) {
            bannerView.releaseHandler();
            bannerView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logTagged(TAG, "onResume" + getCategoryType());
        // A load starts only when nothing is held, so returning to the fragment reuses earlier
        // data. notifyDataSetChanged still runs on every resume, which shows score changes copied
        // in onActivityResult; Android delivers that result before onResume.
        if (this.categories.size() == 0) {
            banners.clear();
            loadCategories();
        }
        adapter.notifyDataSetChanged();
        DownloadManager.getInstance().addProgressListener(downloadListener);
    }
}
