/*
 * Abstract base for app-list fragments. It holds the list state and copies rating updates returned
 * from a detail screen into the matching item. Its download progress listener stays registered
 * from onCreate to onDestroy. Subclasses supply getLabel, used here only in log messages, and must
 * set adapter before onResume.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.os.Bundle;

import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.Banner;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.adapter.AppListAdapter;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.widget.banner.BannerView;
import com.renravio.vrlauncher.ui.widget.xlist.XListView;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;

public abstract class VRListFragment extends BaseFragment implements XListView.XListViewListener {

    private static final String TAG = VRListFragment.class.getSimpleName();

    XListView listView;
    AppListAdapter adapter;
    private BannerView bannerView;
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    private ArrayList<Banner> banners = new ArrayList<>();
    private int page = 0;
    private DownloadManager.ProgressListener downloadListener = new VrListProgressListener(this);

    protected abstract String getLabel();

    /**
     * Request 1000 carries an updated AppInfo under "appinfo"; only the first item with the same
     * id gets the new scoreCnt and userScore, and if no id matches the list is unchanged.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the listener stays attached for the fragment's
        // whole life, not just while it is visible.
        DownloadManager.getInstance().addProgressListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeProgressListener(downloadListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logTagged(TAG, "onActivityCreated " + getLabel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logTagged(TAG, "onDestroyView " + getLabel());
        // bannerView may never have been created, so it is checked for null before its handler is
        // released.
        if (bannerView != null) bannerView.releaseHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logTagged(TAG, "onResume" + getLabel());
        // Redraws rows on return, which shows ratings copied in onActivityResult; adapter must
        // already be set by then.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logTagged(TAG, "onPause " + getLabel());
    }

    private boolean dataLoaded = false;
}
