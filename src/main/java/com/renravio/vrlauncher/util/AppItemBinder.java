/*
 * Binds one DownloadInfo to a row of the app list, reusing the row's view holder when the recycled
 * view carries one. bindView fills in the static details and up to three tags. It then uses the
 * download status to choose between a progress layout and a brief-and-tags layout, sets the action
 * button to match, and attaches an AppButtonClickListener with the same info and holder. Some
 * branches also change state: they mark the item downloaded, move status 4 to 5 and save it on a
 * background thread, or delete a game's APK file. The other static helpers build storage paths,
 * refresh progress views, copy info fields and format percentages.
 */
package com.renravio.vrlauncher.util;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.widget.RatingView;

import java.io.File;
import java.util.Iterator;

public class AppItemBinder {
    private static final String TAG = AppItemBinder.class.getSimpleName();

    /**
     * Returns the bound row; pass the previous view for reuse, or null. A new row is inflated with
     * no parent view.
     */
    public static View bindView(View convertView, DownloadInfo info, Activity parent, String channel) {
        AppViewHolder holder = null;
        // A view whose tag is not an AppViewHolder is treated like no view and replaced by a new
        // inflation.
        if (convertView != null && convertView.getTag() instanceof AppViewHolder) {
            holder = (AppViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(NcyApp.getAppContext()).inflate(R.layout.item_app, null);
            holder = new AppViewHolder(convertView);
            convertView.setTag(holder);
        }

        // An empty icon URL skips setImageURI, so the icon view keeps whatever image it already
        // shows.
        if (!TextUtils.isEmpty(info.mIconUrl)) {
            holder.icon.setImageURI(Uri.parse(info.mIconUrl));
        }
        holder.title.setText(info.mTitle);
        holder.downloadCount.setText(info.mDownloadCnt + "人次下载");
        // Size is shown in MiB with two decimals: 5,242,880 / 1,048,576 gives "5.00MB".
        // String.format uses the default locale, so the decimal separator may be a comma.
        holder.size.setText(String.format("%.2f", info.mTotalBytes / (1024.0f * 1024)) + "MB");
        holder.rating.setRating(info.mScore);
        holder.button.setBackgroundResource(R.drawable.download_selector);

        // All three tag slots are hidden first so a recycled row never shows tags left over from
        // its previous item; the loop then fills at most three.
        holder.tagViews[0].setVisibility(View.GONE);
        holder.tagViews[1].setVisibility(View.GONE);
        holder.tagViews[2].setVisibility(View.GONE);
        if(info.mTags!=null && info.mTags.size()>0){
            int count = 0;
            for(Tag tag:info.mTags){
                if(count>=3)
                    break;
                // Pad two- and three-character tag names with spaces between characters
                String name=tag.name;
                // Example: "ABC" becomes "A  B  C" with two spaces between characters, and a
                // two-character name gets four spaces; other lengths are used unchanged.
                if(tag.name.length() == 2){
                    name = tag.name.substring(0,1)+"    "+tag.name.substring(1);
                }else if(tag.name.length() == 3){
                    name = tag.name.substring(0,1)+"  "+tag.name.substring(1,2)+"  "+tag.name.substring(2);
                }
                // Color.parseColor throws IllegalArgumentException on a malformed value, so each
                // tag needs a valid color string.
                holder.tagViews[count].setTextColor(Color.parseColor(tag.hexRgb));
                holder.tagViews[count].setText(name);
                holder.tagViews[count].setVisibility(View.VISIBLE);
                count++;
            }
            // With tags the brief gets one line; without tags it gets two.
            holder.brief.setMaxLines(1);
        } else {
            holder.brief.setMaxLines(2);
        }
        holder.brief.setText(info.mBrief);

        // Any status other than 0, 4 and 5 shows the progress layout; those three show the brief
        // and tags.
        if (info.mStatus != 0
                && info.mStatus != 4
                && info.mStatus != 5) {

            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.brief.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);

            // Progress is on a 0 to 10000 scale, and the 10000L literal forces long arithmetic;
            // e.g. 250 of 1000 bytes gives 2500. A zero total gives 0 instead of dividing by zero.
            int progress = info.mTotalBytes == 0 ? 0 : (int) (info.mCurrentBytes * 10000L / info.mTotalBytes);
            holder.progressBar.setProgress(progress);
            holder.ratioText.setText(formatProgress(info));

            // Only statuses 1, 2 and 3 set labels here; any other in-progress value keeps the
            // button text the view already had.
            switch (info.mStatus) {
                case 1:
                    holder.statusText.setText("等待中");
                    holder.button.setText("暂 停");
                    holder.button.setBackgroundResource(R.drawable.download_selector);
                    break;
                case 2:
                    holder.button.setText("继 续");
                    holder.button.setBackgroundResource(R.drawable.goon_selector);
                    holder.statusText.setText("暂停中");
                    break;
                case 3:
                    // The waiting label follows the same order as the click listener: Wi-Fi-only
                    // preference without Wi-Fi, then too little free space, otherwise the active
                    // label.
                    if (PrefsStore.getInstance().getBoolean("download_only_in_wifi", true)
                            && !NetworkState.getInstance().isWifiConnected()) {
                        holder.button.setText("等待wifi");
                        holder.statusText.setText("等待wifi");
                    } else if (Environment.getExternalStorageDirectory().getFreeSpace() < info.mTotalBytes) {
                        holder.button.setText("等待空间");
                        holder.statusText.setText("等待空间");
                    } else {
                        holder.button.setText("暂 停");
                        holder.statusText.setText("下载中");
                    }
                    holder.button.setBackgroundResource(R.drawable.download_selector);
                    break;
            }
        } else {
            holder.progressLayout.setVisibility(View.GONE);
            holder.brief.setVisibility(View.VISIBLE);
            holder.tagLayout.setVisibility(View.VISIBLE);

            switch (info.mStatus) {
                case 0:
                    // Status 0 counts as already present for a VIDEO whose file exists under
                    // LocalPath.VIDEO_DOWNLOAD (named by title, plus "2dpnrm" when the URL
                    // contains it) or for a GAME in the cardboard app list. In that case it is
                    // marked downloaded through DownloadManager.
                    if (("VIDEO".equalsIgnoreCase(info.mApkType)
                            && new File(LocalPath.VIDEO_DOWNLOAD + info.mTitle+(info.mApkUrl.contains("2dpnrm")?"2dpnrm":"")).exists())
                            || ("GAME".equalsIgnoreCase(info.mApkType)
                            && isInPackageList(info.mPkgName))) {
                        holder.button.setText("打 开");
                        holder.button.setBackgroundResource(R.drawable.open_selector);
                        DownloadManager.getInstance().markDownloaded(info);
                    } else {
                        holder.button.setText("下 载");
                        holder.button.setBackgroundResource(R.drawable.download_selector);
                        holder.progressBar.setProgress(0);
                        holder.statusText.setText("0%");
                    }
                    break;
                case 4:
                    // An installed package moves the info from 4 to 5 in memory, and the change is
                    // saved on a new thread through DownloadStarter, off the UI thread.
                    if (DeviceInfo.isPackageInstalled(info.mPkgName)) {
                        holder.button.setText("打 开");
                        holder.button.setBackgroundResource(R.drawable.open_selector);
                        info.mStatus = 5;
                        Thread thread = new Thread(new DownloadStarter(info));
                        thread.start();
                    } else {
                        holder.button.setText("安 装");
                        holder.button.setBackgroundResource(R.drawable.install_selector);
                    }
                    break;
                case 5:
                    holder.button.setText("打 开");
                    holder.button.setBackgroundResource(R.drawable.open_selector);
                    // For GAME items at status 5, the APK at the path from getDownloadPath is
                    // deleted on every bind.
                    if(info.mApkType.equalsIgnoreCase("GAME")) {
                        DownloadManager.getInstance().deleteApkFile(getDownloadPath(info));
                    }
                    break;
            }
        }

        holder.buttonContainer.setOnClickListener(
                new AppButtonClickListener(info, holder, channel, parent));

        return convertView;
    }

    /**
     * Appends "2dpnrm" to the title when the URL contains it. VIDEO uses LocalPath.VIDEO_DOWNLOAD
     * at status 5 and LocalPath.VIDEO otherwise, GAME uses LocalPath.GAME, and any other type
     * returns the bare name. Example: a GAME titled "Race" with a plain URL gives LocalPath.GAME +
     * "Race".
     */
    public static String getDownloadPath(DownloadInfo info){
        String suffix = info.mApkUrl.contains("2dpnrm")?"2dpnrm":"";
        String downloadPath = info.mTitle+suffix;
        if (info.mApkType.equalsIgnoreCase("VIDEO")) {
            if(info.mStatus == 5) {
                downloadPath = LocalPath.VIDEO_DOWNLOAD + downloadPath;
            } else {
                downloadPath = LocalPath.VIDEO + downloadPath;
            }
        } else if (info.mApkType.equalsIgnoreCase("GAME")) {
            downloadPath = LocalPath.GAME + downloadPath;
        }
        return downloadPath;
    }

    /**
     * Finds the progress views by id inside the given layout rather than through an AppViewHolder,
     * so it works for any layout with progressbar, ratio and status children. It also clears
     * mIsDownloadFromLauncher on the info.
     */
    public static void updateDownloadProgress(DownloadInfo info, RelativeLayout progressLayout,
                                              TextView button, TextView desc) {
        info.mIsDownloadFromLauncher = false;
        int progress = info.mTotalBytes == 0 ? 0 : (int) (info.mCurrentBytes * 10000L / info.mTotalBytes);

        ProgressBar progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressbar);
        progressBar.setProgress(progress);

        TextView textView = (TextView) progressLayout.findViewById(R.id.ratio);
        textView.setText(formatProgress(info));
        textView = (TextView) progressLayout.findViewById(R.id.status);
        textView.setText("下载中");
        // Once current bytes reach the total, the progress area is hidden and the optional
        // description, which may be null, is shown.
        if(info.mCurrentBytes >= info.mTotalBytes) {
            progressLayout.setVisibility(View.GONE);
            if (desc != null) {
                desc.setVisibility(View.VISIBLE);
            }
        }
        // Status 4 shows install and status 5 shows open, each with its own background; status 2
        // leaves the button alone, and any other status sets the pause text without changing the
        // background.
        if (info.mStatus == 4) {
            button.setText("安装");
            button.setBackgroundResource(R.drawable.install_selector);
        } else if (info.mStatus == 5) {
            button.setText("打开");
            button.setBackgroundResource(R.drawable.open_selector);
        } else if (info.mStatus != 2) {
            button.setText("暂停");
        }
    }

    /**
     * Copies only the listed fields into an existing object, so any other field of the target,
     * such as mTags, keeps its own value.
     */
    public static void copyDownloadInfo(DownloadInfo from, DownloadInfo to) {
        to.mId = from.mId;
        to.mStatus = from.mStatus;
        to.mCurrentBytes = from.mCurrentBytes;
        to.mTotalBytes = from.mTotalBytes;
        to.mApkUrl = from.mApkUrl;
        to.mIconUrl = from.mIconUrl;
        to.mTitle = from.mTitle;
        to.mScore = from.mScore;
        to.mBrief = from.mBrief;
        to.mDownloadCnt = from.mDownloadCnt;
        to.mApkType = from.mApkType;
        to.mPkgName = from.mPkgName;
        to.mEtag = from.mEtag;
        to.mLauncherIconUrl = from.mLauncherIconUrl;
        to.mIsDownloadFromLauncher = from.mIsDownloadFromLauncher;
    }

    /**
     * Case-insensitive linear search of DeviceInfo.getCardboardApps(); an empty or null name
     * returns false without reading the list.
     */
    private static boolean isInPackageList(String pkgName) {
        boolean doesContain = false;

        if (!TextUtils.isEmpty(pkgName)) {
            Iterator<String> cardboardApps = DeviceInfo.getCardboardApps().iterator();
            while (cardboardApps.hasNext()) {
                String app = cardboardApps.next();
                if (pkgName.equalsIgnoreCase(app)) {
                    doesContain = true;
                    break;
                }
            }
        }

        return doesContain;
    }

    /**
     * Two-decimal percentage, e.g. 1 of 3 bytes gives "33.33%"; a zero total returns "0%" before
     * any division.
     */
    public static String formatProgress(DownloadInfo downloadInfo) {
        String formatedProgress;
        if (downloadInfo.mTotalBytes == 0)
            formatedProgress = "0%";
        else
            formatedProgress =  String.format("%.2f", 100.0f * downloadInfo.mCurrentBytes / downloadInfo.mTotalBytes) + "%";

        return formatedProgress;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row needs no further findViewById
     * calls; bindView stores it as the row view's tag.
     */
    public static class AppViewHolder {
        public SimpleDraweeView icon;
        public TextView title;
        public TextView downloadCount;
        public TextView size;
        public TextView brief;
        public FrameLayout buttonContainer;
        public TextView button;
        public RatingView rating;
        public RelativeLayout progressLayout;
        public ProgressBar progressBar;
        public TextView statusText;
        public TextView ratioText;
        public ImageView deleteIcon;
        public ImageView unreadIcon;
        /**
         * Three slots, matching the three-tag limit in bindView.
         */
        public TextView[] tagViews = new TextView[3];
        public LinearLayout tagLayout;

        public AppViewHolder(View v) {
            icon = (SimpleDraweeView) v.findViewById(R.id.icon);
            title = (TextView) v.findViewById(R.id.title);
            downloadCount = (TextView) v.findViewById(R.id.download_cnt);
            size = (TextView) v.findViewById(R.id.size);
            brief = (TextView) v.findViewById(R.id.brief);
            buttonContainer = (FrameLayout) v.findViewById(R.id.btn_ll);
            button = (TextView) v.findViewById(R.id.btn);
            rating = (RatingView) v.findViewById(R.id.rating);
            progressLayout = (RelativeLayout) v.findViewById(R.id.progress);
            progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            statusText = (TextView) v.findViewById(R.id.status);
            ratioText = (TextView) v.findViewById(R.id.ratio);
            deleteIcon = (ImageView) v.findViewById(R.id.delete);
            unreadIcon = (ImageView) v.findViewById(R.id.unread);
            tagViews[0] = (TextView) v.findViewById(R.id.tag1);
            tagViews[1] = (TextView) v.findViewById(R.id.tag2);
            tagViews[2] = (TextView) v.findViewById(R.id.tag3);
            tagLayout = (LinearLayout) v.findViewById(R.id.tag);
        }
    }
}
