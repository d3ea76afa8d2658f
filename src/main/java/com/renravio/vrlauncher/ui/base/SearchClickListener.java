/*
 * Click handler for the search button, which only MainActivity's title bar shows. It reports a
 * search event to StatTracker, starts SearchActivity and plays the slide-in transition.
 */
package com.renravio.vrlauncher.ui.base;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.ui.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final TitleBarActivity activity;

    SearchClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatTracker.trackEvent("搜素", "搜索All");
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        // Called after startActivity so that it applies to that transition.
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
