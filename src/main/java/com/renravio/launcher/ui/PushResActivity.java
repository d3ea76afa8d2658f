/*
 * Shows one content item in a dialog-style window: title, description, an image banner, and
 * buttons to act now or later. The item is either an AppInfo from the intent or a record fetched
 * by id. Because it extends plain Activity, onCreate sets up the window itself, then calls
 * initViews before initData, since initData may bind data to the views at once. A fetch runs in a
 * RequestTask that reports to a handler whose callback holds this activity.
 */
package com.renravio.launcher.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.AppInfoValue;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.widget.banner.ImageBannerView;
import com.renravio.launcher.util.Logger;

public class PushResActivity extends Activity {
    private static final String TAG = PushResActivity.class.getSimpleName();

    private TextView titleText;
    private TextView laterButton;
    private TextView nowButton;
    private ImageBannerView bannerView;
    private TextView descText;

    /**
     * Built during construction with a callback that holds this activity, and passed to
     * RequestTask with code 0.
     */
    private Handler handler = new Handler(new PushResHandlerCallback(this));

    /**
     * Formats the id into the APP_INFO URL and starts the request. The response comes back through
     * the handler rather than through a return value.
     */
    private void loadAppInfoById(long id) {
        RequestModel<AppInfoValue> requestModel = new RequestModel<>(new AppInfoValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.APP_INFO, id));
        request.prepare();
        requestModel.setRequest(request);

        new RequestTask<>(handler , 0 , requestModel).start();
    }

    /**
     * Called either from initData or with a fetched record, and it needs initViews to have run
     * first. The now button's listener receives this item.
     */
    private void bindAppInfo(AppInfo appInfo) {
        titleText.setText(appInfo.mainTitle);
        descText.setText(appInfo.desc);

        nowButton.setOnClickListener(new PushNowClickListener(this, appInfo));
        // The array is sized to the preview list so toArray fills it in place. An empty list gives
        // an empty array, and the log line then runs only when the list is not empty.
        String[] pics = new String[appInfo.previewsAccess.size()];

        pics = appInfo.previewsAccess.toArray(pics);
        if (pics.length > 0) {
            Logger.log(TAG, pics[0] + "\n");
        }
        bannerView.setImages(null , pics);
    }

    protected int getLayoutId() {
        return R.layout.activity_push_res;
    }

    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        laterButton = (TextView) findViewById(R.id.later);
        nowButton = (TextView) findViewById(R.id.now);

        bannerView = (ImageBannerView) findViewById(R.id.viewpager);
        descText = (TextView) findViewById(R.id.des);
        laterButton.setOnClickListener(new PushLaterClickListener(this));
    }

    /**
     * The "appinfo" extra takes priority. Without it, the long "id" extra is used, and an id of 0,
     * which is also the default when the extra is absent, closes the activity.
     */
    protected void initData() {
        AppInfo app = (AppInfo) getIntent().getSerializableExtra("appinfo");
        if (app == null) {
            long id = getIntent().getLongExtra("id", 0);
            if (id == 0) {
                finish();
            } else {
                loadAppInfoById(id);
            }
        } else {
            bindAppInfo(app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // A touch outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        setContentView(getLayoutId());

        // Clears the window's background drawable, so the window draws none behind the layout.
        getWindow().setBackgroundDrawable(null);

        // Status bar tinting through StatusBarTintManager is applied only on API level 19 and
        // above.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            com.statusbar.tint.StatusBarTintManager tintManager = new com.statusbar.tint.StatusBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor("#ff9bcf"));
        }

        // Views are bound before initData, because initData may call bindAppInfo straight away.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The banner is released together with the activity.
        bannerView.release();
    }
}
