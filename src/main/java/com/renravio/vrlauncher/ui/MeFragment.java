/*
 * The "me" tab. It shows login state and the profile, and links to the video and game managers,
 * register, login and profile editing. Each refresh zeroes the byte counters, adds up download
 * sizes by type, and reads external storage totals. It then runs a LocalStorageTask on a new
 * thread, and the task's callback writes the sizes and sets the layout weights of three storage
 * bars. onResume repeats the refresh except once right after the view is created, re-reads login
 * and profile data from Info every time, and attaches a download listener that onStop removes.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.localization.LocalStorageTask;
import com.renravio.vrlauncher.localization.TaskRunner;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {

    static final String TAG = MeFragment.class.getSimpleName();

    TextView videoSizeView;
    TextView gameSizeView;
    private TextView nickView;
    private ImageView arrowView;

    // 存储空间统计
    long totalStorageBytes = 0;     //总容量
    long freeStorageBytes = 0;      //可用容量
    long restBytes = 0;             //剩余空间
    long videoBytes = 0;            // 视频占用
    long otherBytes = 0;            // 应用占用

    /**
     * Set in onCreateView and cleared by the next onResume, so that resume skips initData once.
     */
    private boolean skipNextRefresh = false;

    /**
     * 下载容量数
     */
    private void sumDownloadSizes() {
        //遍历下载，依据类型分别记录大小
        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        // Adds to videoBytes and otherBytes without resetting them. initData zeroes them first;
        // two calls without that reset would double the totals.
        downloads.addAll(DownloadManager.getInstance().getDownloads().values());
        for (DownloadInfo item : downloads) {
            // Any item that is not VIDEO, whatever its type, counts toward otherBytes.
            if ("VIDEO".equalsIgnoreCase(item.mApkType)) {
                //累计大小
                videoBytes += item.mTotalBytes;
            } else {
                //游戏，区别统计下载中和安装后的
                if (item.mStatus == 5) {
                    // 已安装
                    try {
                        //通过反射调用隐藏方法获取已安装尺寸
                        DeviceInfo.getPackageSize(NcyApp.getAppContext(), item.mPkgName, new SizeCallback(this));
                    }catch (NoSuchMethodException e){
                        e.printStackTrace();
                        // When the reflective size lookup throws, the downloaded size is counted
                        // instead, so a 200 MB package adds 200 MB to otherBytes. The same applies
                        // in the two handlers below.
                        otherBytes += item.mTotalBytes;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        otherBytes += item.mTotalBytes;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        otherBytes += item.mTotalBytes;
                    }
                } else {
                    // Any status other than 5 counts mTotalBytes directly.
                    otherBytes += item.mTotalBytes;
                }

            }
        }
    }

    /**
     * 磁盘容量数
     */
    private void computeStorageSpace() {
        // Only mounted external storage is read. Otherwise both totals keep their previous values,
        // which initData has just set to 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File storagePath = Environment.getExternalStorageDirectory();
            // 总容量
            totalStorageBytes = storagePath.getTotalSpace();
            // 可用容量
            freeStorageBytes = storagePath.getFreeSpace();
        }
    }

    private void loadAsyncData() {
        //实例化异步任务
        LocalStorageTask task = new LocalStorageTask(3) {
            @Override
            public void execute() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            // Type 3: reads the disk space on the worker thread; back() then shows it
            @Override
            public void onDestroy() {
                computeStorageSpace();
                computeDirSize(LocalPath.ROOT);
            }
        };
        task.setListener(new SpaceInfoCallback(this));
        //ui交互回调
        task.setListener(new LocalStorageTask.Callback() {
            @Override
            public void back() {
                //视频大小
                videoSizeView.setText(Formatter.formatFileSize(videoSizeView.getContext(), videoBytes));
                //应用大小
                gameSizeView.setText(Formatter.formatFileSize(gameSizeView.getContext(), otherBytes));
                // Used space is shown as downloads over the disk total, so 1.5 GB of video plus
                // 0.5 GB of other items on a 32 GB disk reads about 2.00 GB/32 GB.
                long footprintBytes = videoBytes + otherBytes;
                totalSizeView.setText(Formatter.formatFileSize(totalSizeView.getContext(), footprintBytes) + "/"
                        + Formatter.formatFileSize(totalSizeView.getContext(), totalStorageBytes));
                // 设置条形图长度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) otherView.getLayoutParams();
                // Weights are percentages of the disk, so 4 GB of apps on a 32 GB disk gives 12.5.
                // The cast to float comes before the division, so small sizes are not truncated to
                // 0.
                params.weight = (float) otherBytes / totalStorageBytes * 100;
                otherView.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) resourceView.getLayoutParams();
                params.weight = (float) videoBytes / totalStorageBytes * 100;
                resourceView.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) restView.getLayoutParams();
                // The multiply comes before the divide here, but freeStorageBytes is already a
                // float, so the result is the same percentage: 16 GB free of 32 GB gives 50.
                params.weight = (float) freeStorageBytes * 100 / totalStorageBytes;
                restView.setLayoutParams(params);
            }
        });
        //在后台线程执行任务
        TaskRunner runner = new TaskRunner(task);
        // The runner gets a fresh thread on each call, so every refresh starts its own background
        // thread.
        new Thread(runner).start();
    }

    // 下载状态回调处理类
    private DownloadManager.DownloadListener downloadListener = new DownloadStateCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the next onResume to skip initData once after the view is created.
        skipNextRefresh = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with addDownloadListener in onResume, so the listener is attached only between
        // resume and stop.
        DownloadManager.getInstance().removeDownloadListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 视图刚创建时跳过一次刷新
        if(!skipNextRefresh){
            // Later resumes recompute every size, picking up downloads that changed while the tab
            // was away.
            initData();
        }else{
            skipNextRefresh = false;
        }

        DownloadManager.getInstance().addDownloadListener(downloadListener);
        // Login state decides which bar shows. INVISIBLE keeps the hidden bar's space in the
        // layout, unlike GONE.
        if (Info.getInstance().hasLogin()) {
            // 展示信息栏，隐藏账户栏
            accountLayout.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.VISIBLE);

            nickView.setText(Info.getInstance().nick);
            if (!TextUtils.isEmpty(Info.getInstance().sex)
                    || "null".equalsIgnoreCase(Info.getInstance().sex)) {

                if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
                    //性别男
                    genderIcon.setImageResource(R.drawable.male);
                } else if ("FEMALE".equalsIgnoreCase(Info.getInstance().sex)) {
                    // 性别女
                    genderIcon.setImageResource(R.drawable.female);
                } else {
                    // 未知
                    genderIcon.setImageResource(R.drawable.unkonwn);
                }
            } else {
                // 性别为空
                genderIcon.setImageResource(R.drawable.unkonwn);
            }

            // The avatar loads only for a non-empty value other than the literal text "null";
            // otherwise the view keeps its previous image.
            if (!TextUtils.isEmpty(Info.getInstance().avatarAccess) && !"null".equalsIgnoreCase(Info.getInstance().avatarAccess)) {
                avatarView.setImageURI(Uri.parse(Info.getInstance().avatarAccess));
            }

        } else {
            // 未登录时不展示信息栏，展示登录注册栏
            accountLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 资源-视频相关
     */
    TextView videoCountView;
    TextView gameCountView;

    class ManagerVideoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 启动应用管理activity，并传递分类
            Intent intent = new Intent(v.getContext(), ManagerActivity.class);
            // "type" tells ManagerActivity which list to show; "video" gives videos.
            intent.putExtra("type", "video");
            v.getContext().startActivity(intent);
        }
    }

    /**
     * 个人基本资料
     */
    private ImageView registerIcon;
    private ImageView loginIcon;
    private LinearLayout accountLayout;
    private LinearLayout infoLayout;
    private SimpleDraweeView avatarView;
    private ImageView genderIcon;

    // 注册
    class OpenRegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), RegisterActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    // 登录
    class OpenLoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), LoginActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    class OpenModifiedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), ModifiedActivity.class));
        }
    }

    /**
     * 资源-游戏相关
     */
    private RelativeLayout videoLayout;
    private RelativeLayout gameLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout testLayout;
    private RelativeLayout settingLayout;

    class ManagerGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 启动应用管理activity，并传递分类
            Intent intent = new Intent(v.getContext(), ManagerActivity.class);
            // ManagerActivity treats every type other than "video" as games, so "game" is matched
            // by that default branch.
            intent.putExtra("type", "game");
            v.getContext().startActivity(intent);
        }
    }


    // 操作指引
    class GuideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only shows a short toast; the same holds for the test and setting rows below.
            Toast.makeText(v.getContext(), "guide", Toast.LENGTH_SHORT).show();
        }
    }

    // 投屏调试
    class TestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Toast.makeText(v.getContext(), "test", Toast.LENGTH_SHORT).show();
        }
    }

    // 设置
    class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Toast.makeText(v.getContext(), "setting", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 系统资源占用
     */
    TextView resNumView;
    TextView resourceSizeView;
    TextView otherSizeView;

    TextView restSizeView;
    View otherView;
    View resourceView;
    View restView;

    TextView totalSizeView;


    @Override
    protected int getLayoutId(){
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(){
        // Only looks up views and wires clicks. Sizes and profile data are filled later by
        // initData, the storage callback and onResume.
        resNumView = (TextView) findView(R.id.res_num);
        resourceSizeView = (TextView) findView(R.id.resource_size);
        otherSizeView = (TextView) findView(R.id.other_size);

        restSizeView = (TextView) findView(R.id.rest_size);
        otherView = findView(R.id.other);
        resourceView = findView(R.id.resource);
        restView = findView(R.id.rest);
        totalSizeView = (TextView) findView(R.id.total);

        videoLayout = (RelativeLayout) findView(R.id.video_rl);
        gameLayout = (RelativeLayout) findView(R.id.game_rl);
        guideLayout = (RelativeLayout) findView(R.id.guide_rl);
        testLayout = (RelativeLayout) findView(R.id.test_rl);
        settingLayout = (RelativeLayout) findView(R.id.setting_rl);
        videoCountView = (TextView) findView(R.id.video_num);
        gameCountView = (TextView) findView(R.id.game_num);

        registerIcon = (ImageView) findView(R.id.register);
        loginIcon = (ImageView) findView(R.id.login);
        accountLayout = (LinearLayout) findView(R.id.account);
        infoLayout = (LinearLayout) findView(R.id.infomation);
        avatarView = (SimpleDraweeView) findView(R.id.avatar);
        genderIcon = (ImageView) findView(R.id.gender);
        nickView = (TextView) findView(R.id.nick);
        arrowView = (ImageView) findView(R.id.arrow);
        // Each clickable area gets its own listener, built with this fragment.
        registerIcon.setOnClickListener(new com.renravio.vrlauncher.ui.OpenRegisterClickListener(this));
        loginIcon.setOnClickListener(new com.renravio.vrlauncher.ui.OpenLoginClickListener(this));
        infoLayout.setOnClickListener(new com.renravio.vrlauncher.ui.OpenModifiedClickListener(this));
        videoLayout.setOnClickListener(new com.renravio.vrlauncher.ui.ManagerVideoClickListener(this));
        gameLayout.setOnClickListener(new com.renravio.vrlauncher.ui.ManagerGameClickListener(this));
        guideLayout.setOnClickListener(new com.renravio.vrlauncher.ui.GuideClickListener(this));
        testLayout.setOnClickListener(new com.renravio.vrlauncher.ui.TestClickListener(this));
        settingLayout.setOnClickListener(new com.renravio.vrlauncher.ui.SettingClickListener(this));

        // The storage task's callback writes to these two views, so they must be found before that
        // callback runs.
        videoSizeView = (TextView) findView(R.id.video_size);
        gameSizeView = (TextView) findView(R.id.game_size);

    }


    @Override
    protected void initData(){
        // 重置统计
        totalStorageBytes = 0;     //总容量
        freeStorageBytes = 0;      //可用容量
        restBytes = 0;             //剩余空间
        videoBytes = 0;            // 视频占用
        otherBytes = 0;            // 应用占用
        // Counters are zeroed first. The sums and disk totals computed here are then read by the
        // callback that loadAsyncData sets up.
        sumDownloadSizes();
        computeStorageSpace();
        loadAsyncData();
    }


}
