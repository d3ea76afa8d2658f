/*
 * Edits a nick for a UserInfo read from the "info" extra and wires title, save and delete clicks
 * to their listener classes. It hands the nick back to the caller in finish.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.BaseActivity;
import com.dordano.accountsdk.aidl.UserInfo;

public class ModifyNameActivity extends BaseActivity {
    UserInfo userInfo;
    private TextView titleView;
    private TextView saveView;
    EditText nickInput;
    private ImageView deleteView;
    private TextView errorView;

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("nick", userInfo.nick);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifyname;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        saveView = (TextView) findViewById(R.id.save);
        nickInput = (EditText) findViewById(R.id.nick);
        deleteView = (ImageView) findViewById(R.id.delete);
        errorView = (TextView) findViewById(R.id.err_nick);
    }

    @Override
    protected void initData() {
        // Must be read before finish can run, since finish reads userInfo.nick.
        userInfo = getIntent().getParcelableExtra("info");
        titleView.setOnClickListener(new TitleClickListener(this));
        saveView.setOnClickListener(new SaveClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
