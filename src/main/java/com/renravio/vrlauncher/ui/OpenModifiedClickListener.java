/*
 * Opens ModifiedActivity from the me fragment and applies the slide-in transition. The activity is
 * started through the fragment itself, while the transition is set on its host activity.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class OpenModifiedClickListener implements View.OnClickListener {
    final MeFragment fragment;

    OpenModifiedClickListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ModifiedActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
