/*
 * Click handler that opens WebActivity on the url of the given Action, passing it under the "web"
 * extra that WebActivity reads, then plays the roll_right / still_when_right transition on the
 * launching EntryActivity.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Action;

class ActionUrlListener implements View.OnClickListener {

    final EntryActivity activity;
    final Action action;

    ActionUrlListener(EntryActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, WebActivity.class);
        i.putExtra("web", action.url);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

}
