/*
 * Shows the download list as a mix of header rows and download rows held in one Object list, in
 * display order. GroupInfo items become headers with a name, count and total size. DownloadInfo
 * items become app rows, bound by AppItemBinder, that carry a delete icon and an unread marker.
 * getItemViewType tells the two kinds apart so the list recycles header views and app views
 * separately. The items and activity fields are package-visible: DeleteClickListener and
 * ConfirmDeleteListener remove entries and reach the activity through them.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
    private static final String TAG = DownloadListAdapter.class.getSimpleName();
    List<Object> items = new ArrayList<Object>();
    Activity activity;

    public DownloadListAdapter(ArrayList<Object> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void updateItemView(View itemView, long downloadId) {
        if (itemView != null) {

            // Header rows carry a GroupViewHolder tag and are skipped. An app row is refreshed
            // only when its record exists and its status is not 2.
            if (itemView.getTag() instanceof AppItemBinder.AppViewHolder) {
                AppItemBinder.AppViewHolder viewHolder = (AppItemBinder.AppViewHolder) itemView.getTag();

                DownloadInfo info = DownloadManager.getInstance().getInfo(downloadId);
                if (viewHolder != null && info != null && info.mStatus != 2) {
                    AppItemBinder.updateDownloadProgress(info, viewHolder.progressLayout, viewHolder.button, viewHolder.brief);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DownloadInfo counts as a header (type 0). DownloadInfo items and
        // positions past the end give type 1.
        if (position < items.size() && !(items.get(position) instanceof DownloadInfo)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two type values, 0 and 1, that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {

        int itemViewType = getItemViewType(position);
        Logger.logTagged(TAG, "getView:" + itemViewType);
        switch (itemViewType) {
            case 0:

                GroupViewHolder holder;
                // When there is no recycled view, or it is not a header, a fresh header is
                // inflated.
                if (itemView == null || !(itemView.getTag() instanceof GroupViewHolder)) {


                    itemView = LayoutInflater.from(NcyApp.getAppContext()).inflate(R.layout.layout_group, null);
                    holder = new GroupViewHolder(itemView);
                    itemView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) itemView.getTag();
                }
                GroupInfo groupInfo = (GroupInfo) items.get(position);
                holder.title.setText(groupInfo.name);
                holder.num.setText("("+groupInfo.count+")");
                // A GB figure needs at least 1,024,000 KB. For 2,147,483,648 bytes, kb is
                // 2,097,152, which divides to 2 and shows 2.0GB. For 524,288,000 bytes, kb is
                // 512,000 and shows 500MB. String.format uses the default locale's decimal
                // separator.
                long kb = groupInfo.totalBytes / 1024;
                if (kb / 1024000 > 0) {
                    holder.all.setText(String.format("%.1f", kb/1024000f) + "GB");
                }else{
                    holder.all.setText(kb/1024+"MB");
                }


                break;
            case 1:
                DownloadInfo info = (DownloadInfo) items.get(position);
                // A download with zero total bytes gets an empty View as its row. An existing
                // empty view is reused, but an app row is replaced so that its old content is not
                // shown.
                if (info.mTotalBytes == 0) {
                    if (itemView == null || itemView.getTag() instanceof AppItemBinder.AppViewHolder) {
                        itemView = new View(activity);
                    }
                } else {
                    itemView = AppItemBinder.bindView(itemView, info, activity,"我的");
                    ImageView deleteIcon = ((AppItemBinder.AppViewHolder) itemView.getTag()).deleteIcon;
                    deleteIcon.setVisibility(View.VISIBLE);
                    // The listener is set on every bind so that a recycled row acts on the entry
                    // it now shows.
                    deleteIcon.setOnClickListener(new DeleteClickListener(this, info));

                    ImageView unreadIcon = ((AppItemBinder.AppViewHolder) itemView.getTag()).unreadIcon;
                    // The unread marker shows only for unread downloads in status 5. The else
                    // branch hides it again on recycled rows.
                    if (!info.mHasRead && info.mStatus == 5) {
                        unreadIcon.setVisibility(View.VISIBLE);
                    }else{
                        unreadIcon.setVisibility(View.GONE);
                    }
                }


                break;
        }

        return itemView;
    }

    class GroupViewHolder {
        public TextView title;
        public TextView all;
        public TextView num;

        public GroupViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            all = (TextView) itemView.findViewById(R.id.all);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }

    /**
     * Header data: name and count are shown as given, and totalBytes is shown as MB or GB.
     */
    public static class GroupInfo {
        public String name;
        public long totalBytes;
        public int count;

    }
}
