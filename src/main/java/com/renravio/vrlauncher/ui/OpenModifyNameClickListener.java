/*
 * Opens ModifyNameActivity from the profile screen on click, with the slide-from-right transition.
 * The Intent is built from getActivity(), while startActivity and the transition go through the
 * ModifiedActivity itself.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class OpenModifyNameClickListener implements View.OnClickListener {
    final ModifiedActivity activity;

    OpenModifyNameClickListener(ModifiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), ModifyNameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
