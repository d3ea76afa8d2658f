/*
 * Wires two image buttons to click listeners that each get this activity. It keeps the "url"
 * intent extra in a field.
 */
package com.renravio.vrlauncher.ui;

import android.widget.ImageView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseActivity;

public class ActionActivity extends BaseActivity {

    private ImageView rubView, jumpView;

    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }


    @Override
    protected void initView() {
        rubView = (ImageView) findViewById(R.id.rub);
        rubView.setOnClickListener(new ActionWebListener(this));

        jumpView = (ImageView) findViewById(R.id.jump);
        jumpView.setOnClickListener(new BackToEntryClickListener(this));
    }

    @Override
    protected void initData() {
        // This is null when the starting intent carries no "url" extra.
        url = getIntent().getStringExtra("url");
    }

}
