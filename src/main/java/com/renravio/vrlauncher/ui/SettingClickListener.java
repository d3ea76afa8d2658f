/*
 * Opens SettingActivity from the me fragment with the shared slide-in transition, then records a
 * stats event. The activity is started through getActivity(), so the fragment must be attached to
 * an activity when clicked.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;

class SettingClickListener implements View.OnClickListener {
    final MeFragment fragment;

    SettingClickListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        fragment.getActivity().startActivity(intent);

        fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        StatTracker.trackEvent("我","我_设置");
    }
}
