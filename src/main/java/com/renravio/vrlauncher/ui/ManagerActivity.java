/*
 * Lists the user's downloaded videos or games, chosen by the "type" extra. "video" (any case)
 * shows items whose mApkType is VIDEO, and any other value, null included, shows GAME items.
 * refreshList copies DownloadManager's downloads, filters them by type, and hands the result to a
 * background list builder created with this activity. The list refreshes at startup, on download
 * change events from the base class, and on every progress update while the activity is started.
 * The action button opens MainActivity with the same type as its "goto" extra.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.adapter.DownloadListAdapter;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 我的视频、游戏时的通用界面
 */
public class ManagerActivity extends LauncherActivity {

    static final String TAG = ManagerActivity.class.getSimpleName();

    LinearLayout blankLayout;
    TextView emptyText;
    private TextView tipsView;
    TextView actionButton;

    ListView listView;

    // 本地资源 - 用于展示
    ArrayList<Object> items = new ArrayList<Object>();
    /** 画面类型 */
    String type = "";

    // 列表适配器
    DownloadListAdapter adapter;

    // NULL优先的升序排序
    Comparator<DownloadInfo> comparator = new Comparator<DownloadInfo>() {
        @Override
        public int compare(DownloadInfo lhs, DownloadInfo rhs) {
            // Nulls sort first and two nulls compare equal. Two non-null items compare by
            // mLastInstalled in ascending order, so 100 against 200 gives -1.
            int result = 0;

            if (lhs == null && rhs != null) {
                // 放在前面
                result = -1;
            } else if (lhs != null && rhs == null) {
                result = 1;

            } else if (lhs != null && rhs != null) {

                long caution1 = lhs.mLastInstalled;
                long caution2 = rhs.mLastInstalled;
                // Explicit comparisons keep the sign correct for any pair of long values, which
                // subtracting and narrowing to int would not.
                result = (caution1 > caution2) ? 1 : ((caution1 < caution2) ? -1 : 0);
            }

            return result;
        }
    };
    class ManagerGotoClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // 切换到首页对应的频道
            Intent intent = new Intent(v.getContext(), MainActivity.class);
            // type holds this screen's "type" extra, such as "video". MainActivity.onNewIntent
            // reads it as "goto" to open the matching page.
            intent.putExtra("goto", type);
            startActivity(intent);
        }
    }

    class DownloadItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only logs the tapped position; selecting a row does nothing else here.
            Logger.logTagged(TAG, "onItemClick:" + position);
        }

    }

    /**
     * 抽取出来的排序功能模块
     *
     * @param items
     */
    private void sortAndShow(final ArrayList<DownloadInfo> items) {
        Logger.logTagged(TAG, "sort:" + items.size());
        // Each call sorts and shows on a fresh thread, built with this activity and the filtered
        // list.
        new Thread(new DownloadListBuilder(this, items)).start();

    }

    private DownloadManager.ProgressListener progressListener = new DownloadManager.ProgressListener() {
        @Override
        public void onProgressChanged(long id, int progress, int total){
          // Every progress tick rebuilds the whole filtered list.
          refreshList();
        }
    };

    @Override
    protected int getLayoutId(){
        return R.layout.activity_manager;
    }

    @Override
    protected void initView(){
        blankLayout = (LinearLayout) findViewById(R.id.blank);
        emptyText = (TextView) findViewById(R.id.text);
        tipsView = (TextView) findViewById(R.id.tips);
        actionButton = (TextView) findViewById(R.id.button);
        actionButton.setOnClickListener(new com.renravio.vrlauncher.ui.ManagerGotoClickListener(this));
        listView = (ListView) findViewById(R.id.list);

        adapter = new DownloadListAdapter(items, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new com.renravio.vrlauncher.ui.DownloadItemClickListener(this));
    }

    @Override
    protected void initData(){
        // Null when the extra is absent. The comparisons are written as
        // "video".equalsIgnoreCase(type), so null simply falls into the game branch.
        type = getIntent().getStringExtra("type");
        // 刷新列表
        refreshList();

    }

    @Override
    protected String getTitleText() {
        // Any type other than video, null included, titles the screen as games.
        return "video".equalsIgnoreCase(type) ? "我的视频" : "我的游戏";
    }

    @Override
    protected void onDownloadChanged() {
        Logger.logTagged(TAG, "onInstalledStatus");
        refreshList();
    }

    /**
     * 按类型筛选下载项并刷新列表
     */
    public synchronized void refreshList() {
        // synchronized makes progress callbacks and lifecycle calls build their filtered lists one
        // at a time. Filtering runs on a copy of the map's values, so DownloadManager's map is
        // never modified here.
        ArrayList<DownloadInfo> newItems = new ArrayList<DownloadInfo>();
        //根据类型区分展示
        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        downloads.addAll(DownloadManager.getInstance().getDownloads().values());
        if ("video".equalsIgnoreCase(type)) {
            // 只保留视频
            for (DownloadInfo item : downloads) {
                if ("VIDEO".equalsIgnoreCase(item.mApkType)) {
                    newItems.add(item);
                }
            }
        } else {
            for (DownloadInfo item : downloads) {
                if ("GAME".equalsIgnoreCase(item.mApkType)) {
                    newItems.add(item);
                }
            }
        }
        // 展示数据
        sortAndShow(newItems);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logTagged(TAG, "onResume");
        // Redraws the list rows each time the screen comes back to the front.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //动态刷新下载列表
        DownloadManager.getInstance().addProgressListener(progressListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with addProgressListener in onStart, so progress refreshes happen only while the
        // activity is started.
        DownloadManager.getInstance().removeProgressListener(progressListener);
    }

}
