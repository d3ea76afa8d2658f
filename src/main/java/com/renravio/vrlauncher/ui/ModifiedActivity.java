/*
 * Profile screen showing the nickname, gender and avatar held in the shared Info instance. Tapping
 * the gender flips Info.sex between MALE and FEMALE in memory and updates the label; tapping the
 * nickname opens ModifyNameActivity. onResume re-reads Info, so a name saved on that screen
 * appears on return.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;

/**
 * 修改信息
 */
public class ModifiedActivity extends TitleBarActivity {

    SimpleDraweeView avatarView;
    TextView genderView;
    private TextView nickView;

    class GenderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 在男女之间切换
            if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
                Info.getInstance().sex = "FEMALE";
                genderView.setText("女");
            } else {
                // Any value other than MALE, null included, becomes MALE, so when the gender is
                // unknown the first tap sets male.
                Info.getInstance().sex = "MALE";
                genderView.setText("男");
            }
        }
    }

    class OpenModifyNameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(v.getContext(), ModifyNameActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modification;
    }

    @Override
    protected void initView() {
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        genderView = (TextView) findViewById(R.id.gender);
        genderView.setOnClickListener(new com.renravio.vrlauncher.ui.GenderClickListener(this));
        nickView = (TextView) findViewById(R.id.nick);
        nickView.setOnClickListener(new com.renravio.vrlauncher.ui.OpenModifyNameClickListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "穿越证件";
    }

    @Override
    protected void onResume() {
        super.onResume();

        nickView.setText(Info.getInstance().nick);
        // Compared ignoring case; a null or unrecognised value shows "?".
        if ("MALE".equalsIgnoreCase(Info.getInstance().sex)) {
            genderView.setText("男");
        } else if ("FEMALE".equalsIgnoreCase(Info.getInstance().sex)) {
            genderView.setText("女");
        } else {
            genderView.setText("?");
        }

        // Same rule as the me tab: an empty value or the text "null" leaves the avatar unchanged.
        if (!TextUtils.isEmpty(Info.getInstance().avatarAccess) && !"null".equalsIgnoreCase(Info.getInstance().avatarAccess)) {
            avatarView.setImageURI(Uri.parse(Info.getInstance().avatarAccess));
        }
    }
}
