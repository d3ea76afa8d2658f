/*
 * Redraws the gender label and avatar from the shared Info singleton after FemaleModifyCallback
 * has stored a new profile; it reads Info, not the callback's data.
 */
package com.renravio.vrlauncher.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.renravio.vrlauncher.model.bean.Info;

class ProfileRefreshRunnable implements Runnable {
    final FemaleModifyCallback host;

    ProfileRefreshRunnable(FemaleModifyCallback host) {
        this.host = host;
    }

    @Override
    public void run() {

        // Matching ignores case, and a null sex falls through to the last branch. For example,
        // "Male" shows 男, while null or "UNKNOWN" shows ?.
        if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
            host.owner.owner.activity.genderView.setText("男");
        } else if ("FEMALE".equalsIgnoreCase(Info.getInstance().sex)) {
            host.owner.owner.activity.genderView.setText("女");
        } else {
            host.owner.owner.activity.genderView.setText("?");
        }

        // The avatar is left as it is when avatarAccess is empty, null, or the literal text null
        // in any case; otherwise it is parsed as a Uri.
        if (!TextUtils.isEmpty(Info.getInstance().avatarAccess)
                && !"null".equalsIgnoreCase(Info.getInstance().avatarAccess)) {
            host.owner.owner.activity.avatarView.setImageURI(Uri.parse(Info.getInstance().avatarAccess));
        }

    }
}
