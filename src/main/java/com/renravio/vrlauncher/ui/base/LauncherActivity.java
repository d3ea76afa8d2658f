/*
 * Adds a hall button and a badge showing DownloadManager's unread count to the title bar. A change
 * listener is registered in onCreate and removed in onDestroy. Each change posts a
 * RefreshUnreadTask, which runs onDownloadChanged and then redraws the badge, and onResume also
 * redraws it.
 */
package com.renravio.vrlauncher.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadManager;

/**
 * 带大厅按钮和下载数量提示的Activity
 */
public abstract class LauncherActivity extends TitleBarActivity {

    private TextView unreadView;

    //下载任务数量监听器
    private DownloadManager.ChangeListener downloadListener = new DownloadCountListener(this);

    /**
     * Hook that runs on uiHandler's thread just before each badge refresh caused by a download
     * change. It does nothing by default.
     */
    protected void onDownloadChanged() {

    }

    long getAvailableMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Converts bytes to whole mebibytes, rounded down: 1,610,612,736 / 1,048,576 = 1536.
        return mi.availMem / (1024 * 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, whose chain assigns unreadView in initTitleBar, so a
        // posted refresh never finds a null badge.
        DownloadManager.getInstance().addChangeListener(downloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeChangeListener(downloadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        findViewById(R.id.hall).setVisibility(View.VISIBLE);
        findViewById(R.id.hall).setOnClickListener(new HallClickListener(this));
        unreadView = (TextView) findViewById(R.id.unread);
        unreadView.setVisibility(View.VISIBLE);
    }

    void refreshUnreadCount() {

        int unreadCount = DownloadManager.getInstance().countUnread();
        // A count of 3 shows "3". Zero or less hides the badge, overriding the VISIBLE set in
        // initTitleBar.
        if (unreadCount > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(unreadCount + "");
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    void killBackgroundProcesses() {
        // Each call starts a new thread, and nothing joins or cancels it.
        new Thread(new KillBackgroundTask(this)).start();
    }
}
