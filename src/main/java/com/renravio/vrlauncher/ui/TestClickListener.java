/*
 * Opens TestActivity from the me fragment with the extra "from" set to "me", applies the slide-in
 * transition, and records a stats event. The transition is set on the host activity, so the
 * fragment must be attached to an activity when clicked.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;

class TestClickListener implements View.OnClickListener {
    final MeFragment fragment;

    TestClickListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), TestActivity.class);
        intent.putExtra("from", "me");
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        StatTracker.trackEvent("我","我_手机检测");
    }
}
