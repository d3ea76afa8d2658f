/*
 * Shows a static about screen in the launcher's titled activity frame. `initViews` fills four text
 * views, one with the app's version name and three with string resources, and `getTitleText`
 * supplies the "关于" title.
 */
package com.renravio.launcher.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.LauncherActivity;
import com.renravio.launcher.util.AppInstallHelper;

public class AboutActivity extends LauncherActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        // All four assignments share one try block, so if `getVersionName` throws
        // `NameNotFoundException` the trace is printed and none of the four text views gets its
        // text.
        try {
            ((TextView) (findViewById(R.id.version))).setText(AppInstallHelper.getVersionName());
            ((TextView) (findViewById(R.id.introduce))).setText(getResources().getString(R.string.about_introduce));
            ((TextView) (findViewById(R.id.feedback))).setText(getResources().getString(R.string.about_feedback));
            ((TextView) (findViewById(R.id.right))).setText(getResources().getString(R.string.about_right));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to load here, because every piece of text is set in `initViews`.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "关于";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
