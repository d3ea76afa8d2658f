/*
 * Click handler that opens WebActivity on the url field of the given ActionActivity. The field is
 * read at click time, not when the listener is built, so it sees the field's latest value.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class ActionWebListener implements View.OnClickListener {

    final ActionActivity activity;

    ActionWebListener(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, WebActivity.class);
        i.putExtra("web", activity.url);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }


}
