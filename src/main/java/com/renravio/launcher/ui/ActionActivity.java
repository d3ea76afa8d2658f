/*
 * Screen with two image buttons whose clicks are handled by `RubClickListener` and
 * `JumpClickListener`, each built with this activity. `initData` keeps the launching intent's
 * "url" extra in the package-visible field `url`, where code in the same package can read it.
 */
package com.renravio.launcher.ui;

import android.widget.ImageView;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.BaseActivity;

public class ActionActivity extends BaseActivity {
    String url;
    private ImageView rubView, jumpView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    protected void initViews() {
        rubView = (ImageView) findViewById(R.id.rub);
        rubView.setOnClickListener(new RubClickListener(this));
        jumpView = (ImageView) findViewById(R.id.jump);
        jumpView.setOnClickListener(new JumpClickListener(this));
    }

    @Override
    protected void initData() {
        // This is null when the intent carries no "url" extra.
        url = getIntent().getStringExtra("url");
    }
}
