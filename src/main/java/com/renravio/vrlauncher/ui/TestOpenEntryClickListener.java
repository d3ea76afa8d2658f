/*
 * Replaces the test screen with EntryActivity: it starts the entry screen with the slide
 * transition, then finishes the test activity so that going back does not return to it.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class TestOpenEntryClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestOpenEntryClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        Intent defaultIntent = new Intent(activity, EntryActivity.class);
        activity.startActivity(defaultIntent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        activity.finish();
    }
}
