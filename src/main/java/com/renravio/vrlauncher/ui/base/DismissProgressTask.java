/*
 * Runnable posted by BaseActivity.dismissProgress that hides the shared progress dialog on the
 * handler's thread.
 */
package com.renravio.vrlauncher.ui.base;

class DismissProgressTask implements Runnable {
    final BaseActivity activity;

    DismissProgressTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed())
            return;
        // A missing dialog, a dialog without a window, or one already hidden is left alone. An
        // exception from dismiss is printed.
        if (activity.progressDialog != null && activity.progressDialog.getWindow() != null) {
            if (activity.progressDialog.isShowing())
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
