/*
 * Backs an expandable list whose groups are categories and whose children are each category's
 * apps. A group row is inflated once and then reused through a GroupHolder kept in the view's tag.
 * Child rows are bound by AppItemBinder from a DownloadInfo that DownloadManager builds for the
 * app. The channel string handed to the binder depends on the tab: video and game tabs get a
 * per-category string, and other tabs pass their name. updateItemView refreshes one visible
 * child's download progress by download id.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.Category;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.AppItemBinder;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = CategoryListAdapter.class.getSimpleName();
    private Activity activity;
    private List<Category> categories = new ArrayList<Category>();
    private String tabName = "";

    /**
     * The categories list is kept by reference, so changes to it appear after
     * notifyDataSetChanged.
     */
    public CategoryListAdapter(List<Category> categories, Activity activity, String tabName) {
        this.activity = activity;
        this.categories = categories;
        this.tabName = tabName;
    }

    public void updateItemView(View itemView, long downloadId) {
        if (itemView != null) {
            AppItemBinder.AppViewHolder viewHolder = (AppItemBinder.AppViewHolder) itemView.getTag();

            DownloadInfo info = DownloadManager.getInstance().getInfo(downloadId);
            // Skips rows with no holder, ids DownloadManager does not know, and records in status
            // 2.
            if (viewHolder != null && info != null && info.mStatus != 2) {
                AppItemBinder.updateDownloadProgress(info, viewHolder.progressLayout, viewHolder.button, viewHolder.brief);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).apps.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View itemView, ViewGroup viewGroup) {
        AppInfo info = categories.get(groupPosition).apps.get(childPosition);
        String channel = tabName;
        // For a video tab and category X, the channel is the video prefix, then X, then the
        // download-all suffix. The game tab builds the same shape with its own prefix. Any other
        // tab name is passed on unchanged, and a null tabName matches neither branch.
        if ("video".equalsIgnoreCase(tabName)) {
              channel = "视频#视频_" + categories.get(groupPosition).category + "_下载All";
        }else if ("game".equalsIgnoreCase(tabName)) {
            channel = "游戏#游戏_" + categories.get(groupPosition).category + "_下载All";
        }
        return AppItemBinder.bindView(itemView, DownloadManager.getInstance().fromAppInfo(info), activity,channel);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).apps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup viewGroup) {

        GroupHolder holder = null;
        if (itemView == null) {
            // Inflated without a parent, so the list applies its own layout parameters when it
            // attaches the row.
            itemView = LayoutInflater.from(NcyApp.getAppContext()).inflate(R.layout.layout_group, null);
            holder = new GroupHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (GroupHolder) itemView.getTag();
        }

        Category category = categories.get(groupPosition);

        holder.title.setText(category.label);
        // The count is shown in brackets: a sum of 12 reads (12).
        holder.num.setText("("+category.sum+")");

        // TextUtils.isEmpty covers both null and empty, and in either case the icon is not set.
        if (!TextUtils.isEmpty(category.storeIconAccess)) {
            holder.icon.setImageURI(Uri.parse(category.storeIconAccess));
        }

        return itemView;


    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions rather than values tied to the data, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so that findViewById runs only when a row is first inflated.
     */
    class GroupHolder {
        public TextView title;
        public TextView all;
        public TextView num;
        public SimpleDraweeView icon;

        public GroupHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            all = (TextView) itemView.findViewById(R.id.all);
            num = (TextView) itemView.findViewById(R.id.num);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }
}
