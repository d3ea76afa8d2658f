/*
 * Runs a paged app search by tag and shows the results in a pull-to-load list. onTagsLoaded stores
 * the tags, resets the paging state and calls loadApps. loadApps builds GET parameters from the
 * page counter, the app type, the tags and, for games, the checked control boxes. It then starts a
 * BaseModelPresenter that reports back through uiHandler. onObjectMessage appends each returned
 * page to the adapter's list. Scrolling up or down slides the header out or back, and the download
 * progress listener is attached only between onResume and onStop.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfosValue;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.ui.adapter.AppListAdapter;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.widget.xlist.ObservableXListView;
import com.renravio.vrlauncher.ui.widget.xlist.XListView;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ScreenUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply getAppType, which is sent as appType; only "game" (any case) builds the
 * control filter views and the controls parameter.
 */
public abstract class SeachFragment extends BaseFragment implements ObservableScrollViewCallbacks,
        XListView.XListViewListener {
    private static final String logTag = SeachFragment.class.getSimpleName();
    /**
     * A new presenter replaces this one on every loadApps call; it posts its result to uiHandler
     * with message code 0, which onObjectMessage handles.
     */
    private BaseModelPresenter<AppInfosValue> loader;
    private ApiRequest request;

    /**
     * This list is given to the adapter in initView; onObjectMessage appends to it and then
     * notifies the adapter.
     */
    ArrayList<AppInfo> appList = new ArrayList<>();
    ObservableXListView listView;
    /**
     * Holds the last requested page; 0 means nothing has been requested yet, because loadApps
     * pre-increments it, so the first request sends page 1.
     */
    int page = 0;
    AppListAdapter adapter;
    /**
     * Set only from the first page's total, and reset to 0 when new tags arrive.
     */
    int resultCount;
    private TextView resultView;
    private TextView emptyView;
    LinearLayout controlListLayout;
    CheckBox headsetBox,wiredBox,handleBox;
    private TextView confirmView;
    TextView controlView;

    /**
     * Registered in onResume and removed in onStop, so progress callbacks reach this fragment only
     * while it is resumed.
     */
    DownloadManager.ProgressListener downloadListener = new SearchProgressListener(this);
    private LinearLayout headLayout;

    protected abstract String getAppType();
    /**
     * Tracks the header state so each scroll direction starts its animation only once.
     */
    private boolean headVisible = true;

    /**
     * Copy of the most recent tags; initData and onLoadMore reuse it for later requests.
     */
    List<Tag> tagList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        headLayout = findView(R.id.head);
        resultView= findView(R.id.result);
        // Shows 0 until the first page's total is known.
        resultView.setText("找到" + resultCount + "个相关结果");

        emptyView= findView(R.id.empty);

        listView= findView(R.id.list);
        listView.setScrollViewCallbacks(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        //列表顶部占位
        TextView textView = new TextView(getActivity());
        AbsListView.LayoutParams params=  new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets the spacer height in pixels converted from 30 dp.
        params.height = ScreenUtil.dpToPx(30);
        textView.setLayoutParams(params);
        listView.addHeaderView(textView);
        adapter = new AppListAdapter(getActivity(), appList, "search");
        listView.setAdapter(adapter);
        // The footer stays hidden until results arrive and decide whether more pages exist.
        listView.hideFooter();

        //列表点击事件
        listView.setOnItemClickListener(new SearchItemClickListener(this));

        // Only games get the control filter; for other types the checkboxes stay null, which
        // loadApps checks.
        if("game".equalsIgnoreCase(getAppType())){
            controlView= findView(R.id.control);
            controlView.setVisibility(View.VISIBLE);
            controlListLayout= findView(R.id.control_list);
            controlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visible=controlListLayout.getVisibility();
                    // Toggles the control list between GONE and VISIBLE on each tap.
                    controlListLayout.setVisibility(visible== View.GONE? View.VISIBLE: View.GONE);
                }
            });

            headsetBox=(CheckBox)findView(R.id.headset);
            headsetBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the box's selected state equal to its checked state.
                    if(headsetBox.isChecked()) {
                        headsetBox.setSelected(true);
                    } else {
                        headsetBox.setSelected(false);
                    }
                }
            });
            wiredBox=(CheckBox)findView(R.id.wired);
            wiredBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(wiredBox.isChecked()) {
                        wiredBox.setSelected(true);
                    } else {
                        wiredBox.setSelected(false);
                    }
                }
            });
            handleBox=(CheckBox)findView(R.id.handle);
            handleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(handleBox.isChecked()) {
                        handleBox.setSelected(true);
                    } else {
                        handleBox.setSelected(false);
                    }
                }
            });
            confirmView=(TextView)findView(R.id.confirm);
            confirmView.setOnClickListener(new SearchFilterApplyListener(this));
        }
    }

    @Override
    protected void initData() {
        Logger.logTagged(logTag,"initData "+getAppType());

        // On the first start this shows loading and requests only if tags have already arrived;
        // otherwise onTagsLoaded issues the first request.
        if (page == 0) {
            listView.showLoading();
            if(tagList.size()>0) {
                loadApps(tagList);
            }
        } else {
            listView.setPullRefreshEnable(false);
        }
    }

    private void showHead() {
        headVisible = true;
        // The running animation is cancelled first so a new slide does not compete with one still
        // in progress.
        ViewPropertyAnimator.animate(headLayout).cancel();
        ViewPropertyAnimator.animate(headLayout).translationY(0.0F).setDuration(200L).start();
    }

    private void hideHead() {
        headVisible = false;
        ViewPropertyAnimator.animate(headLayout).cancel();
        // Slides the header up by its full current height, moving it out of view.
        ViewPropertyAnimator.animate(headLayout).translationY((float) -headLayout.getHeight()).setDuration(200L).start();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page with the same tags; loadApps advances the page counter.
        loadApps(tagList);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.logTagged(logTag,"onActivityCreated "+getAppType());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logTagged(logTag,"onDestroyView "+getAppType());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the add in onResume so the listener is not registered twice.
        DownloadManager.getInstance().removeProgressListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logTagged(logTag,"onResume"+getAppType());
        //重新装最新的
        adapter.notifyDataSetChanged();
        // Added on every resume, after the adapter refresh above.
        DownloadManager.getInstance().addProgressListener(downloadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logTagged(logTag,"onPause "+getAppType());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged(logTag, "onActivityResult " + requestCode + " " + resultCode);
        // Request code 1000 returns an updated AppInfo; only the first entry with the same id gets
        // the new score count and user score. The list is redrawn by the notifyDataSetChanged in
        // onResume.
        if(requestCode == 1000 && data != null) {
            AppInfo appinfoupdate = (AppInfo) data.getSerializableExtra("appinfo");
            Iterator iterator = appList.iterator();
            while(iterator.hasNext()){
                AppInfo appinfo = (AppInfo) iterator.next();
                if(appinfo.id == appinfoupdate.id){
                    Logger.logTagged(logTag, "scoreCnt:" + appinfoupdate.scoreCnt + "  userScore:" + appinfoupdate.userScore);
                    appinfo.scoreCnt = appinfoupdate.scoreCnt;
                    appinfo.userScore = appinfoupdate.userScore;
                    break;
                }
            }
        }
    }

    @Override
    protected void onTextMessage(int messagecode, int arg, String text) {
        super.onTextMessage(messagecode, arg, text);
        // With no items the footer is hidden; otherwise updateFooter(false) is called on it.
        if (appList.size() == 0) {
            listView.hideFooter();
        } else {
            listView.updateFooter(false);
        }
        listView.stopLoading();
    }

    @Override
    protected void onObjectMessage(int messagecode, Object data) {
        // Code 0 is the message code given to the presenter in loadApps.
        switch (messagecode) {
            case 0:
                listView.stopLoading();
                // Pull-to-refresh is turned off once any page has loaded.
                listView.setPullRefreshEnable(false);
                AppInfosValue appInfos = (AppInfosValue) data;
                AppInfosValue.AppInfos info = appInfos.appInfosResponse.body;
                // Only the first page updates the count and the empty view. New tags reset page to
                // 0, and loadApps then raises it to 1 before this result arrives.
                if (1 == page ) {
                    resultCount = info.total;
                    resultView.setText("找到" + resultCount + "个相关结果");
                    if(resultCount==0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                appList.addAll(info.apps);
                adapter.notifyDataSetChanged();
                // When the server reports no further pages, the footer is hidden.
                if (!info.hasMore) {
                    listView.hideFooter();
                }
                break;
        }
    }



    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // resultView is null until initView runs, so scroll events before that are ignored.
        if(resultView!=null) {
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

    /**
     * Each tag name is followed by "#" except the last. For example, tags A, B and C count tagSize
     * down 2, 1, 0 and produce "A#B#C". With no tags the string stays empty and appTag is left
     * out.
     */
    void loadApps(List<Tag> tagList){
        RequestModel<AppInfosValue> requestModel = new RequestModel<>(new AppInfosValue());
        HashMap<String, String> paramMap = new HashMap<>();
        // The page counter is advanced before the request is built, so each call asks for the next
        // page.
        paramMap.put("page", (++page) + "");
        paramMap.put("appType", getAppType());
        int tagSize=tagList.size();
        String tagString="";
        for(Tag tag : tagList){
            tagSize--;
            if(tagSize==0){
                tagString+=tag.name;
            }else{
                tagString+=tag.name+"#";
            }
        }
        if(!TextUtils.isEmpty(tagString)) {
            paramMap.put("appTag", tagString);
        }
        if("game".equalsIgnoreCase(getAppType())){
            // A null headsetBox means the game views are not built yet, so no request is sent.
            if(headsetBox==null){
                return;
            }
            // All three boxes checked, or none, sends no controls parameter. Two checked boxes are
            // joined with "#" in HEADSET, WIRED, HANDLE order; for example, headset and handle
            // send "HEADSET#HANDLE". A single checked box is sent alone.
            if(headsetBox.isChecked()&&wiredBox.isChecked()&&handleBox.isChecked()){
                //三项全选时不按操控方式过滤
            }else if(headsetBox.isChecked()&&wiredBox.isChecked()){
                paramMap.put("controls","HEADSET#WIRED");
            }else if(headsetBox.isChecked()&&handleBox.isChecked()){
                paramMap.put("controls","HEADSET#HANDLE");
            }else if(wiredBox.isChecked()&&handleBox.isChecked()){
                paramMap.put("controls","WIRED#HANDLE");
            }else if(headsetBox.isChecked()){
                paramMap.put("controls","HEADSET");
            }else if(wiredBox.isChecked()){
                paramMap.put("controls","WIRED");
            }else if(handleBox.isChecked()){
                paramMap.put("controls","HANDLE");
            }
        }

        request = new ApiRequest(UrlConfig.searchByTagsDetailUrl);
        request.setGet();
        request.setParams(paramMap);
        requestModel.setRequest(request);
        // Message code 0 ties this request's result to the case in onObjectMessage.
        loader = new BaseModelPresenter<>(uiHandler, 0, requestModel);
        loader.load();// 发送接收请求
    }

    @Override
    public void onTagsLoaded(List<Tag> tagList) {
        // New tags start a fresh search: the list, page and count are cleared before the stored
        // tags are replaced.
        appList.clear();
        page = 0;
        resultCount=0;
        this.tagList.clear();
        this.tagList.addAll(tagList);
        // If the list view is not built yet, initData makes the first request later using the
        // stored tags.
        if(listView!=null) {
            loadApps(tagList);
        }

    }
}
