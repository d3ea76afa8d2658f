/*
 * Builds the shared title bar once BaseActivity has set the layout. It has a title that acts as
 * back, a logo and search button shown only in MainActivity, and a download icon whose animation
 * follows DownloadService's status. The status listener is added after initTitleBar so it always
 * finds downloadIcon, and it is removed in onDestroy.
 */
package com.renravio.vrlauncher.ui.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.ui.MainActivity;

/**
 * 需要定制TitleBar的Activity
 */
public abstract class TitleBarActivity extends BaseActivity {
    protected ImageView downloadIcon;
    AnimationDrawable downloadAnimation;

    private DownloadService.StatusListener downloadStateListener = new DownloadStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the layout set by super.onCreate, and that layout must contain R.id.title and
        // R.id.download.
        initTitleBar();
        DownloadService.addStatusListener(downloadStateListener);
    }

    @Override
    protected void onDestroy() {
        DownloadService.removeStatusListener(downloadStateListener);
        super.onDestroy();
    }

    protected void initTitleBar() {

        String title = getTitleText();

        TextView titleView = (TextView) findViewById(R.id.title);
        // A null or empty title hides the title view and leaves it without the back click.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setOnClickListener(new BackClickListener(this));
        }


        if (this instanceof MainActivity) {
            findViewById(R.id.logo).setVisibility(View.VISIBLE);
            findViewById(R.id.search).setVisibility(View.VISIBLE);
            findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));
        }

        downloadIcon = (ImageView) findViewById(R.id.download);
        // The drawable resource must be an animation list, or this cast fails.
        downloadAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.download_animation);
        downloadIcon.setImageDrawable(downloadAnimation);
        downloadIcon.setOnClickListener(new DownloadClickListener(this));
    }

    protected abstract String getTitleText();
}
