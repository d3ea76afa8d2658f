/*
 * Entry screen with a starry background that shifts with the gyroscope, four featured app tiles,
 * an update check, a device report and a one-time action popup. onCreate calls initViews and then
 * initServices, which starts the network requests and a background load of cached featured apps.
 * Every request is created with the same handler and its own action number: 0 for the update, 1
 * for featured apps, 2 for the action popup, 3 for the device report. onObjectMessage branches on
 * that number. Sensors are listened to from onResume to onStop, and finish() stops the download
 * service and the account session.
 */
package com.renravio.vrlauncher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.localization.LocalStorageTask;
import com.renravio.vrlauncher.localization.TaskRunner;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.Action;
import com.renravio.vrlauncher.model.bean.ActionValue;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfosValue;
import com.renravio.vrlauncher.model.bean.UpdateValue;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.ui.widget.StarryBitmapFactory;
import com.renravio.vrlauncher.ui.widget.StarrySkyView;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NetworkState;
import com.renravio.vrlauncher.util.PermissionChecker;
import com.renravio.vrlauncher.util.PrefsStore;
import com.renravio.vrlauncher.util.ToastUtil;
import com.dordano.accountsdk.NcyAccountApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntryActivity extends Activity implements SensorEventListener {

    private static final String TAG = EntryActivity.class.getSimpleName();

    private StarrySkyView starrySkyView;
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private Sensor accelerometer;
    private ImageView launcherIcon;
    RelativeLayout popup;
    /**
     * Four tile slots, filled by index in initViews; showApps writes to at most these four.
     */
    private SimpleDraweeView[] images = new SimpleDraweeView[4];
    private TextView[] titles = new TextView[4];
    private TextView[] types = new TextView[4];
    ImageView downloadIcon;
    AnimationDrawable downloadAnimation;
    /**
     * Holds the full list from the last showApps call, which may be longer than four.
     */
    List<AppInfo> apps = new ArrayList<>();

    private TextView moreText;

    /**
     * Copies the list first, then updates the tiles for min(4, size) entries. With two apps, slots
     * 2 and 3 keep whatever they showed before. The type label comes from a case-insensitive match
     * on VIDEO, and every other type gets the second label.
     */
    final void showApps(List<AppInfo> apps_) {
        apps.clear();
        apps.addAll(apps_);
        for (int i = 0; i < 4 && i < apps_.size(); i++) {
            AppInfo appInfo = apps_.get(i);
            images[i].setImageURI(Uri.parse(appInfo.iconAccess));
            titles[i].setText(appInfo.mainTitle);
            types[i].setText(appInfo.type.equalsIgnoreCase("VIDEO") ? "视频" : "游戏");
        }
    }

    protected void initViews() {
        findViewById(R.id.hide1).setOnClickListener(new EnableFlagListener(this));
        findViewById(R.id.hide2).setOnClickListener(new IpActivityListener(this));
        starrySkyView = (StarrySkyView) findViewById(R.id.bg);
        launcherIcon = (ImageView) findViewById(R.id.launcher);
        launcherIcon.setOnClickListener(new LaunchClickListener(this));
        images[0] = (SimpleDraweeView) findViewById(R.id.image1);
        images[1] = (SimpleDraweeView) findViewById(R.id.image2);
        images[2] = (SimpleDraweeView) findViewById(R.id.image3);
        images[3] = (SimpleDraweeView) findViewById(R.id.image4);
        titles[0] = (TextView) findViewById(R.id.title1);
        titles[1] = (TextView) findViewById(R.id.title2);
        titles[2] = (TextView) findViewById(R.id.title3);
        titles[3] = (TextView) findViewById(R.id.title4);
        types[0] = (TextView) findViewById(R.id.type1);
        types[1] = (TextView) findViewById(R.id.type2);
        types[2] = (TextView) findViewById(R.id.type3);
        types[3] = (TextView) findViewById(R.id.type4);
        // Each tile listener receives its slot index, 0 to 3.
        for (int i = 0; i < 4; i++) {
            images[i].setOnClickListener(new HotAppClickListener(this, i));
        }
        moreText = (TextView) findViewById(R.id.more);

        moreText.setOnClickListener(new MoreClickListener(this));
        downloadIcon = (ImageView) findViewById(R.id.download);
        // The drawable is cast to AnimationDrawable, so the download_animation resource must be an
        // animation list.
        downloadAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.download_animation);
        downloadIcon.setImageDrawable(downloadAnimation);
        downloadIcon.setOnClickListener(new DownloadClickListener(this));
    }

    private DownloadService.StatusListener downloadStatusListener = new EntryDownloadStateListener(this);
    /**
     * Reset to false on every onResume.
     */
    boolean firstCornerTapped = false;
    protected Handler handler = new Handler(new EntryMessageHandler(this));


    private void checkUpdate() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the installed version code. The reply is tagged action 0, and onObjectMessage
        // compares the returned version with the same code.
        params.put("verCode", "" + DeviceInfo.getVersionCode());
        RequestModel requestModel = new RequestModel<>(new UpdateValue());
        ApiRequest apiRequest = new ApiRequest(UrlConfig.versionUpdateUrl);
        apiRequest.setParams(params);
        apiRequest.setGet();
        requestModel.setRequest(apiRequest);
        BaseModelPresenter presenter = new BaseModelPresenter(handler, 0, requestModel);
        presenter.load();
    }

    /**
     * Fetches the featured apps as action 1. Called at startup and again when a new intent carries
     * reload=true.
     */
    private void loadAppInfos() {
        RequestModel requestModel = new RequestModel<>(new AppInfosValue());
        ApiRequest apiRequest = new ApiRequest(UrlConfig.homeUrl);
        apiRequest.setGet();
        requestModel.setRequest(apiRequest);
        BaseModelPresenter presenter = new BaseModelPresenter(handler, 1, requestModel);
        presenter.load();
    }

    private void reportDeviceInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("brand", DeviceInfo.getDeviceBrand());
        // Spaces are stripped from the model name, and the sensor flags are sent as the strings
        // true or false. The request is POSTed as action 3, which has no branch in
        // onObjectMessage.
        params.put("model", DeviceInfo.getDeviceModel().replace(" ", ""));
        params.put("systemVersion", DeviceInfo.getOsVersion());
        params.put("resolution", DeviceInfo.getScreenResolution());
        params.put("imei", DeviceInfo.getDeviceId());
        params.put("ram", "" + DeviceInfo.getTotalMemory());
        params.put("accelerationSensor", "" + PermissionChecker.hasAccelerometer());
        params.put("gravitySensor", "" + PermissionChecker.hasGravitySensor());
        params.put("gyroscopeSensor", "" + PermissionChecker.hasGyroscope());
        params.put("lightSensor", "" + PermissionChecker.hasLightSensor());
        params.put("linearAccelerationSensor", "" + PermissionChecker.hasLinearAcceleration());

        RequestModel requestModel = new RequestModel<>(new DataModel());
        ApiRequest apiRequest = new ApiRequest(UrlConfig.clientInfoUrl);
        apiRequest.setPost();
        apiRequest.setParams(params);
        requestModel.setRequest(apiRequest);
        BaseModelPresenter presenter = new BaseModelPresenter(handler, 3, requestModel);
        presenter.load();

    }

    /**
     * A text reply for any action is only shown as a toast.
     */
    protected void onTextMessage(int action, int code, String text) {
        ToastUtil.showToast(text);

    }

    protected void onObjectMessage(int action, Object data) {
        Logger.logTagged(TAG, "getDataSuccessed:" + action);
        if (action == 0) {
            UpdateValue.Update update = ((UpdateValue) data).updateResponse.body;
            // A null update body leaves the stored update values untouched.
            if (update != null) {
                PrefsStore.getInstance().getLong("update_remind_later", 0L);

                Logger.logTagged(TAG, "code:" + update.version);
                // Only a strictly newer version stores the update flag and URL and opens a dialog,
                // with every '@' in the notes turned into a line break. With force == 1 the
                // negative button gets FinishOnClickListener; otherwise it gets
                // RemindLaterListener. An equal or older version stores update=false.
                if (update.version > DeviceInfo.getVersionCode()) {
                    PrefsStore.getInstance().putBoolean("update", true);
                    PrefsStore.getInstance().putString("update_url", update.url);
                    Logger.logTagged(TAG, "update info:" + update.updateInfo);
                    update.updateInfo = update.updateInfo.replaceAll("@", "\n");
                    if (update.force == 1) {
                        new AlertDialog.Builder(EntryActivity.this)
                                .setTitle("软件升级")
                                .setCancelable(false)
                                .setMessage(update.updateInfo)
                                .setPositiveButton("立即升级", new UpdateDownloadListener(this, update)
                                )
                                .setNegativeButton("关闭应用", new FinishOnClickListener(this))

                                .setCancelable(false)
                                .show();
                    } else {
                        new AlertDialog.Builder(EntryActivity.this)
                                .setTitle("软件升级")
                                .setCancelable(false)
                                .setMessage(update.updateInfo)
                                .setPositiveButton("立即升级", new UpdateDownloadListener(this, update)
                                )
                                .setNegativeButton("下次再说", new RemindLaterListener(this))
                                .create().show();
                    }
                } else {
                    PrefsStore.getInstance().putBoolean("update", false);
                }
            }
        } else if (1 == action) {
            // The reply is saved on a new thread through TaskRunner, while the tiles are filled at
            // once from the same data on this thread.
            RecommendCacheSaveTask runnable = new RecommendCacheSaveTask(this, 0, data);
            TaskRunner taskRunner = new TaskRunner(runnable);
            new Thread(taskRunner).start();
            List<AppInfo> apps = ((AppInfosValue) data).appInfosResponse.body.apps;
            showApps(apps);
        } else if (2 == action) {
            Action action1 = ((ActionValue) data).actionResponse.body;
            // The popup appears only when the action has a non-empty URL. Its two buttons get a
            // listener built on that action and a hide listener.
            if (action1 != null && !TextUtils.isEmpty(action1.url)) {
                popup.setVisibility(View.VISIBLE);

                popup.findViewById(R.id.rub).setOnClickListener(new ActionUrlListener(this, action1));
                popup.findViewById(R.id.jump).setOnClickListener(new HideViewListener(this));

            }
        }
    }

    protected void initServices() {
        // getDefaultSensor returns null on devices that lack that sensor.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        DownloadService.addStatusListener(downloadStatusListener);
        checkUpdate();
        // Cached featured apps are read on a separate thread with HotListCallback as the listener;
        // this starts before the network fetch below.
        LocalStorageTask runnable = new RecommendCacheLoadTask(this, 1);
        runnable.setListener(new HotListCallback(this));
        TaskRunner taskRunner = new TaskRunner(runnable);
        new Thread(taskRunner).start();
        loadAppInfos();

        reportDeviceInfo();
    }

    @Override
    public void finish() {
        // Unregisters the status listener, stops DownloadService and exits the account SDK before
        // the activity finishes, so the double back press path performs this cleanup.
        DownloadService.removeStatusListener(downloadStatusListener);
        Intent intent = new Intent(NcyApp.getAppContext(), DownloadService.class);
        stopService(intent);
        NcyAccountApi.exit();
        super.finish();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and records 10000. A second press at 11500
        // (1500 ms later) finishes; one at 12500 would show the toast again. Because the field
        // starts at 0, the first press always shows the toast.
        if (time - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次退出程序...");
            lastBackPressTime = time;
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        initViews();
        initServices();
        // The account SDK is initialised before authorize is called.
        NcyAccountApi.init(this, "");
        NcyAccountApi.authorize(new EntryAccountCallback(this));
        Logger.logTagged(TAG, "model:" + DeviceInfo.getDeviceModel());
        // When started from a push (from=push), the activity forwards the passed appinfo to
        // AppDetailActivity, which opens on top of it.
        if ("push".equalsIgnoreCase(this.getIntent().getStringExtra("from"))) {
            Intent intent = new Intent(this, AppDetailActivity.class);
            intent.putExtra("appinfo", this.getIntent().getSerializableExtra("appinfo"));
            intent.putExtra("from", "push");
            startActivity(intent);

        }
        // popup is assigned before the action 2 request below is sent, since that reply's branch
        // in onObjectMessage uses this field.
        popup = (RelativeLayout) findViewById(R.id.poup);
        // The action request is sent only on the first launch and only with an active network.
        // first_enter is set either way, so a first launch made offline never requests it.
        if (!PrefsStore.getInstance().getBoolean("first_enter", false)) {
            if (NetworkState.getInstance().isActiveNetworkConnected()) {
                RequestModel requestModel = new RequestModel<>(new ActionValue());
                ApiRequest apiRequest = new ApiRequest(UrlConfig.actionIndexUrl);
                apiRequest.setGet();
                requestModel.setRequest(apiRequest);
                BaseModelPresenter presenter = new BaseModelPresenter(handler, 2, requestModel);
                presenter.load();
            }
            PrefsStore.getInstance().putBoolean("first_enter", true);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent triggers a refetch only when it carries reload=true.
        boolean relaod = intent.getBooleanExtra("reload", false);
        if (relaod) {
            loadAppInfos();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new star bitmap is built on every resume.
        StarryBitmapFactory starryBitmapFactory = new StarryBitmapFactory(this);
        starrySkyView.setBitmap(starryBitmapFactory.createBitmap());
        // The gyroscope runs at UI rate and the accelerometer at game rate, but onSensorChanged
        // acts only on gyroscope events.
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        firstCornerTapped = false;

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Gyroscope values are angular speeds in rad/s, scaled by 20 and truncated. For
            // example, 0.5 rad/s around the y axis gives an x offset of -10, while 0.04 rad/s
            // gives 0.
            starrySkyView.setOffset(-(int) (event.values[1] * 20), -(int) (event.values[0] * 20));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters both sensors at once; onResume registers them again.
        sensorManager.unregisterListener(this);
        starrySkyView.pause();
    }

}
