/*
 * Shows a flat list of apps. Each row is bound through AppItemBinder, using a download record that
 * DownloadManager builds from the app entry, and is labelled with the page name. updateItemView
 * lets a caller refresh one row's download progress by download id without rebinding the whole
 * list.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.AppItemBinder;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private static final String TAG = AppListAdapter.class.getSimpleName();
    private List<AppInfo> apps = new ArrayList<AppInfo>();
    private Activity activity;
    private String pageName;

    /**
     * The given list is kept by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public AppListAdapter(Activity activity, ArrayList<AppInfo> apps, String pageName) {
        this.apps = apps;
        this.activity = activity;
        this.pageName = pageName;
    }

    public void updateItemView(View itemView, long downloadId) {
        if (itemView != null) {
            AppItemBinder.AppViewHolder viewHolder = (AppItemBinder.AppViewHolder) itemView.getTag();

            DownloadInfo info = DownloadManager.getInstance().getInfo(downloadId);
            // Rows without a view holder, ids DownloadManager does not know, and records in status
            // 2 are left untouched.
            if (viewHolder != null && info != null && info.mStatus != 2) {
                AppItemBinder.updateDownloadProgress(info, viewHolder.progressLayout, viewHolder.button, viewHolder.brief);
            }
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        return AppItemBinder.bindView(itemView, DownloadManager.getInstance().fromAppInfo(apps.get(position)), activity, pageName);
    }
}
