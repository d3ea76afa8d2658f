/*
 * Opens MainActivity from the title bar's download icon, passing the extra download=me, and plays
 * the slide-in transition.
 */
package com.renravio.vrlauncher.ui.base;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.MainActivity;

class DownloadClickListener implements View.OnClickListener {
    final TitleBarActivity activity;

    DownloadClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task. It finishes the
        // activities above it and delivers this intent to onNewIntent instead of creating a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("download", "me");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
