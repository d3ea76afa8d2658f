/*
 * Shows one download item's state as an icon, a label and a colored round progress ring, and turns
 * taps on the icon into download actions. updateView stores the DownloadInfo and Activity and
 * redraws from mStatus. onClick reads the same stored info, so updateView must run before the
 * first tap and before updateById, which reuses the stored Activity. Each tap calls
 * DownloadManager to start, pause, install or open the item, and repaints the ring and label at
 * once.
 */
package com.renravio.launcher.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.localization.LocalPath;
import com.renravio.launcher.network.download.DownloadInfo;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.util.AppInstallHelper;
import com.renravio.launcher.util.DeviceUtils;
import com.renravio.launcher.util.DownloadUtil;
import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.NetworkUtil;
import com.renravio.launcher.util.PrefsUtil;

import java.io.File;
import java.util.Iterator;

public class DownloadView extends RelativeLayout implements View.OnClickListener{
    RoundProgressBar mProgress;
    ImageView mStatusIcon;
    TextView mStatusText;
    DownloadInfo mDownloadInfo;
    /**
     * Null until the first updateView call; used as the owner of the gyroscope warning dialog and
     * passed to DownloadManager.open.
     */
    private Activity mActivity;
    private static final String TAG = DownloadView.class.getSimpleName();
    public DownloadView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    /**
     * 初始化布局
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_download, this);
        mProgress = (RoundProgressBar) view.findViewById(R.id.progress);
        mStatusIcon = (ImageView) view.findViewById(R.id.status_icon);
        mStatusText = (TextView) view.findViewById(R.id.status);
        // Only the status icon listens for clicks; taps on the ring or the label do nothing here.
        mStatusIcon.setOnClickListener(this);
    }

    /**
     * Does a case-insensitive linear scan of AppInstallHelper.getPackageNames(); a null or empty
     * name returns false without scanning.
     */
    private boolean isPackageListed(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Iterator<String> iterator = AppInstallHelper.getPackageNames().iterator();
            while (iterator.hasNext()) {
                if (packageName.equalsIgnoreCase(iterator.next())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the current info by id and redraws it with the Activity kept from the previous
     * updateView call.
     */
    public void updateById(long id) {
        updateView(DownloadManager.getInstance().getDownloadInfo(id), mActivity);
    }

    // 状态: 0 未下载, 1 等待中, 2 已暂停, 3 下载中, 4 已下载, 5 已安装
    public void updateView(DownloadInfo downloadInfo, Activity activity) {
        mDownloadInfo = downloadInfo;
        this.mActivity = activity;
        if (mDownloadInfo.mStatus == 0
                || 4 == mDownloadInfo.mStatus
                || 5 == mDownloadInfo.mStatus){
            switch (mDownloadInfo.mStatus){
                case 0:
                    // An item that is not yet downloaded still counts as done when its video file
                    // already exists or its game package is listed. The file name is
                    // VIDEO_DOWNLOAD plus the title, with "2dpnrm" appended only when the URL
                    // contains that text.
                    if (("VIDEO".equalsIgnoreCase(mDownloadInfo.mApkType)
                            && new File(LocalPath.VIDEO_DOWNLOAD + mDownloadInfo.mTitle + (mDownloadInfo.mApkUrl.contains("2dpnrm") ? "2dpnrm" : "")).exists())
                            || ("GAME".equalsIgnoreCase(mDownloadInfo.mApkType) && isPackageListed(mDownloadInfo.mPkgName))){
                        mStatusIcon.setImageResource(R.drawable.dakai);
                        mStatusText.setText("打开");
                        mProgress.setCricleProgressColor(Color.parseColor("#bb666666"));
                        mProgress.setProgress(100);
                        // Only this branch reports the item to DownloadManager; the download
                        // branch below changes the look only.
                        DownloadManager.getInstance().markFinished(mDownloadInfo);
                    }else{
                        Logger.log(TAG,mDownloadInfo.mTitle + " status:" +  mDownloadInfo.mStatus);
                        mStatusIcon.setImageResource(R.drawable.xiazai);
                        mStatusText.setText("下载");
                        mProgress.setProgress(100);
                        mProgress.setCricleProgressColor(Color.parseColor("#bb5c1b82"));
                    }
                    break;
                case 4:
                    // If the downloaded package is already installed, its status is set to 5 on
                    // this object and an InstallRunnable holding this view starts on a new thread.
                    // Otherwise the install prompt is shown.
                    if(AppInstallHelper.isInstalled(mDownloadInfo.mPkgName)){
                        mStatusIcon.setImageResource(R.drawable.dakai);
                        mStatusText.setText("打开");
                        mProgress.setCricleProgressColor(Color.parseColor("#bb666666"));
                        mProgress.setProgress(100);
                        mDownloadInfo.mStatus = 5;
                        new Thread(new InstallRunnable(this)).start();
                    }else{
                        mStatusIcon.setImageResource(R.drawable.anzhuang);
                        mStatusText.setText("安装");
                        mProgress.setCricleProgressColor(Color.parseColor("#bb1db600"));
                        mProgress.setProgress(100);
                    }
                    break;
                case 5:
                    mStatusIcon.setImageResource(R.drawable.dakai);
                    mStatusText.setText("打开");
                    mProgress.setCricleProgressColor(Color.parseColor("#bb666666"));
                    mProgress.setProgress(100);
                    // mApkType is the receiver of the call, so a status-5 item must have a
                    // non-null type. Only games are added to the installed list.
                    if (mDownloadInfo.mApkType.equalsIgnoreCase("GAME")) {
                        DownloadManager.getInstance().addInstalledGame(DownloadUtil.toInstalledGame(mDownloadInfo));
                    }
                    break;
            }
        }else{
            // Multiplying by 100L keeps the arithmetic in long, and the quotient truncates:
            // 25,000,000 of 100,000,000 bytes gives 2,500,000,000 / 100,000,000 = 25. mTotalBytes
            // must be nonzero here.
            int percent = (int) (mDownloadInfo.mCurrentBytes * 100L / mDownloadInfo.mTotalBytes);
            mProgress.setProgress(percent);
            switch (mDownloadInfo.mStatus){
                case 2:
                    mStatusText.setText("继续");
                    mStatusIcon.setImageResource(R.drawable.jixu);
                    mProgress.setCricleProgressColor(Color.parseColor("#f7931e"));
                    break;
                case 1:
                    mStatusIcon.setImageResource(R.drawable.zanting);
                    mStatusText.setText("等待中");
                    mProgress.setCricleProgressColor(Color.parseColor("#3b96ff"));
                    break;
                case 3:
                    // The label follows a fixed priority. With the wifi-only preference on (its
                    // default is true) and no wifi, it shows waiting for wifi. Otherwise, if free
                    // external storage is below the full file size, it shows waiting for space.
                    // Otherwise it shows the percent, for example "25%".
                    if(PrefsUtil.getInstance().getBoolean("download_only_in_wifi", true)
                            && !NetworkUtil.getInstance().isWifiConnected()){
                        mStatusText.setText("等待wifi");
                    }else if(Environment.getExternalStorageDirectory().getFreeSpace() < mDownloadInfo.mTotalBytes){
                        mStatusText.setText("等待空间");
                    }else{
                        mStatusText.setText(percent + "%");
                    }
                    mStatusIcon.setImageResource(R.drawable.zanting);
                    mProgress.setCricleProgressColor(Color.parseColor("#3b96ff"));
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (mDownloadInfo.mStatus){
            case 0:{
                // An app that is already installed skips the download: the view shows the open
                // state and the item is marked finished.
                if(AppInstallHelper.isInstalled(mDownloadInfo.mPkgName)){
                    mStatusIcon.setImageResource(R.drawable.dakai);
                    mStatusText.setText("打开");
                    mProgress.setCricleProgressColor(Color.parseColor("#bb666666"));
                    mProgress.setProgress(100);
                    DownloadManager.getInstance().markFinished(mDownloadInfo);
                    break;
                }
                // The gyroscope warning appears at most once per stored preference, because
                // first_download is cleared before the dialog is shown. This branch breaks without
                // starting the download, and both dialog buttons receive this view.
                if(PrefsUtil.getInstance().getBoolean("first_download", true)
                        && "GAME".equalsIgnoreCase(mDownloadInfo.mApkType)
                        && !DeviceUtils.hasGyroscope()){
                    PrefsUtil.getInstance().putBoolean("first_download", false);
                    VrWarnDownloadListener vrWarnDownloadListener = new VrWarnDownloadListener(this);
                    new AlertDialog.Builder(mActivity)
                            .setMessage("温馨提示\n\n系统检测到您的手机没有陀螺仪\n所以无法体验这些炫酷的VR游戏！\n换部手机再来沉迷游戏世界~")
                            .setNeutralButton("偏要下载", vrWarnDownloadListener)
                            .setPositiveButton("好吧，我走了", new VrWarnLeaveListener(this))
                            .create().show();
                    break;
                }
                // Uses the same label priority as updateView, except that the ready case shows
                // waiting instead of a percent, and the ring restarts at 0.
                if(PrefsUtil.getInstance().getBoolean("download_only_in_wifi", true)
                        && !NetworkUtil.getInstance().isWifiConnected()){
                    mStatusText.setText("等待wifi");
                }else if(Environment.getExternalStorageDirectory().getFreeSpace() < mDownloadInfo.mTotalBytes){
                    mStatusText.setText("等待空间");
                }else{
                    mStatusText.setText("等待中");
                }
                mStatusIcon.setImageResource(R.drawable.zanting);
                mProgress.setCricleProgressColor(Color.parseColor("#3b96ff"));
                mProgress.setProgress(0);
                DownloadManager.getInstance().start(mDownloadInfo);
            }
                break;
            // A tap while the item is waiting or downloading pauses it and shows the continue
            // state.
            case 1:
            case 3:
                DownloadManager.getInstance().pause(mDownloadInfo);
                mStatusText.setText("继续");
                mStatusIcon.setImageResource(R.drawable.jixu);
                mProgress.setCricleProgressColor(Color.parseColor("#f7931e"));
                break;
            case 2:
                 // Start is requested before the label is chosen. The percent uses the same long
                 // arithmetic as updateView, so 40 of 200 bytes gives "20%".
                 DownloadManager.getInstance().start(mDownloadInfo);
                if(PrefsUtil.getInstance().getBoolean("download_only_in_wifi", true)
                        && !NetworkUtil.getInstance().isWifiConnected()){
                    mStatusText.setText("等待wifi");
                }else if(Environment.getExternalStorageDirectory().getFreeSpace() < mDownloadInfo.mTotalBytes){
                    mStatusText.setText("等待空间");
                }else{
                    mStatusText.setText(mDownloadInfo.mCurrentBytes * 100L / mDownloadInfo.mTotalBytes + "%");
                }
                mStatusIcon.setImageResource(R.drawable.zanting);
                mProgress.setCricleProgressColor(Color.parseColor("#3b96ff"));
                break;
            case 4:
                DownloadManager.getInstance().install(mDownloadInfo);
                break;
            case 5:
                // An installed item is opened through DownloadManager with the stored Activity,
                // and then the open state is redrawn.
                DownloadManager.getInstance().open(mDownloadInfo, mActivity);
                mStatusIcon.setImageResource(R.drawable.dakai);
                mStatusText.setText("打开");
                mProgress.setCricleProgressColor(Color.parseColor("#bb666666"));
                mProgress.setProgress(100);
                break;
        }
    }

}
