/*
 * Redraws the gender label and avatar from the shared Info singleton after MaleModifyCallback has
 * stored the new values.
 */
package com.renravio.vrlauncher.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.renravio.vrlauncher.model.bean.Info;

class SexRefreshRunnable implements Runnable {
    final MaleModifyCallback host;

    SexRefreshRunnable(MaleModifyCallback host) {
        this.host = host;
    }

    @Override
    public void run() {

        // Comparison ignores case, and a null sex matches neither named branch. For example,
        // "male" shows 男 and null shows ?.
        if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
            host.host.host.activity.genderView.setText("男");
        } else if ("FEMALE".equalsIgnoreCase(Info.getInstance().sex)) {
            host.host.host.activity.genderView.setText("女");
        } else {
            host.host.host.activity.genderView.setText("?");
        }

        // An empty avatarAccess, or the literal text null in any case, keeps the current image.
        if (!TextUtils.isEmpty(Info.getInstance().avatarAccess)
                && !"null".equalsIgnoreCase(Info.getInstance().avatarAccess)) {
            host.host.host.activity.avatarView.setImageURI(Uri.parse(Info.getInstance().avatarAccess));
        }

    }
}
