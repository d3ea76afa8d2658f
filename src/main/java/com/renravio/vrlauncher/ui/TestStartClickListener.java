/*
 * Chooses where the test screen goes next from PermissionChecker's device checks. Without a
 * gyroscope, or with the float permission already granted, it goes straight to EntryActivity and
 * finishes. With a gyroscope but no float permission it shows a prompt whose buttons are
 * TestSkipListener and TestGoSettingsListener.
 */
package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.PermissionChecker;

class TestStartClickListener implements View.OnClickListener{

    final TestActivity activity;

    TestStartClickListener(TestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a gyroscope the float-window prompt is never offered, and the user moves on just
        // as if the permission were granted.
        if(!PermissionChecker.hasGyroscope()) {
            Intent mainIntent = new Intent(activity, EntryActivity.class);
            activity.startActivity(mainIntent);
            activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            activity.finish();
        } else if(!PermissionChecker.hasFloatPermission()){
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage("你的系统指数过低，可通过开启悬浮窗功能提升VR体验")
                    .setNegativeButton("跳过", new TestSkipListener(this))
                    .setPositiveButton("去开启", new TestGoSettingsListener(this))
                    .create();
            alertDialog.show();
        } else {
            Intent mainIntent = new Intent(activity, EntryActivity.class);
            activity.startActivity(mainIntent);
            activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            activity.finish();
        }
    }
}
