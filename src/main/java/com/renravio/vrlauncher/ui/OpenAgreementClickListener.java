/*
 * Opens WebActivity on the agreement page from UrlConfig.protocolUrl when the link on the
 * registration screen is clicked, sliding in from the right.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.UrlConfig;

class OpenAgreementClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    OpenAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent webIntent = new Intent(activity, WebActivity.class);
        webIntent.putExtra("web", UrlConfig.protocolUrl);
        // Unlike the switch to login, the registration screen is not finished here, so going back
        // returns to the filled-in form.
        activity.startActivity(webIntent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
