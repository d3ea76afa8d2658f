/*
 * Runnable posted by BaseActivity.showProgress that creates the activity's progress dialog or
 * re-shows the existing one.
 */
package com.renravio.vrlauncher.ui.base;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
    final BaseActivity activity;
    final String text;

    ShowProgressTask(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Skips finishing activities, since the dialog needs a live window.
        if (activity.getActivity() == null || activity.getActivity().isFinishing())
            return;
        try {
            if (activity.progressDialog == null) {
                // The dialog has no title and is indeterminate and cancelable. show already
                // displays it, so the check below matters only when the dialog is reused.
                activity.progressDialog = ProgressDialog.show(activity.getActivity(), null, text, true, true);
            }
            if (!activity.progressDialog.isShowing())
                activity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
