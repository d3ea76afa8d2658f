/*
 * Runs the main entry screen: a starry background that shifts with the gyroscope, four
 * recommended-app slots, a download icon whose animation follows DownloadService, and buttons for
 * home, more apps and app details. Every network call is a RequestTask on the shared handler. That
 * handler sends String payloads to showMessage as toasts and other payloads to onResult by request
 * code: 0 for the update check, 1 for recommendations, 2 for the first-launch action popup.
 * onCreate starts the download service, wires the views, shows cached recommendations before
 * fetching fresh ones and starts the account API; finish and onDestroy undo those steps.
 */
package com.renravio.launcher.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.Action;
import com.renravio.launcher.model.bean.ActionValue;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.AppInfosValue;
import com.renravio.launcher.model.bean.UpdateValue;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadService;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.TopActivity;
import com.renravio.launcher.ui.widget.ScreenshotHelper;
import com.renravio.launcher.ui.widget.StarrySkyView;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.NcyAccountApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntryActivity extends TopActivity implements SensorEventListener {
	private static final String TAG = EntryActivity.class.getSimpleName();

	private StarrySkyView starrySkyView;
	private ImageView launcherImage;
	/**
	 * The three arrays are parallel: index i of each holds the image, title and type label of slot
	 * i, all filled in initViews.
	 */
	private SimpleDraweeView[] recommendImages = new SimpleDraweeView[4];
	private TextView[] recommendTitles = new TextView[4];
	private TextView[] recommendTypes = new TextView[4];
	/**
	 * Apps behind the slots, kept so a slot tap can pass its AppInfo to AppDetailActivity.
	 */
	List<AppInfo> recommendApps = new ArrayList<>();
	private TextView moreView;
	ImageView downloadView;
	AnimationDrawable downloadAnimation;
	RelativeLayout popupLayout;

	private SensorManager sensorManager;
	private Sensor gyroscope;
	private Sensor accelerometer;
	boolean isResumed = false;

	/**
	 * A String object is an error text shown through showMessage with arg1 as the state; any other
	 * object goes to onResult with msg.what as the request code.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj instanceof String) {
				showMessage(msg.arg1, msg.what, (String) msg.obj);
			} else {
				onResult(msg.what, msg.obj);
			}
			return true;
		}
	});

	/**
	 * Fills at most four slots in list order. With fewer apps, the remaining slots keep their old
	 * content, and their tap handlers ignore taps because the index lies past recommendApps.
	 */
	private void showRecommendApps(List<AppInfo> apps) {
		recommendApps.clear();
		recommendApps.addAll(apps);
		for (int i = 0; i < 4 && i < apps.size(); i++) {
			AppInfo app = apps.get(i);
			recommendImages[i].setImageURI(Uri.parse(app.iconAccess));
			recommendTitles[i].setText(app.mainTitle);
			// Type VIDEO, in any letter case, gets the video label; every other type gets the game
			// label.
			recommendTypes[i].setText(app.type.equalsIgnoreCase("VIDEO") ? "视频" : "游戏");
		}
	}

	/**
	 * Sends the installed version code to CHECK_UPDATE under request code 0.
	 */
	private void checkUpdate() {
		Map<String, String> mapParams = new ArrayMap<>();
		mapParams.put("verCode", "" + com.renravio.launcher.util.AppUtil.getVersionCode());
		RequestModel<UpdateValue> model = new RequestModel<>(new UpdateValue());
		ApiRequest apiRequest = new ApiRequest(ApiUrls.CHECK_UPDATE);
		apiRequest.addParams(mapParams);
		apiRequest.addCommonParams();
		model.setRequest(apiRequest);
		new RequestTask<>(handler, 0, model).execute();
	}

	private void loadRecommendApps() {
		RequestModel<AppInfosValue> model = new RequestModel<>(new AppInfosValue());
		ApiRequest apiRequest = new ApiRequest(ApiUrls.RECOMMEND_APPS);
		apiRequest.addCommonParams();
		model.setRequest(apiRequest);
		new RequestTask<>(handler, 1, model).execute();
	}

	/**
	 * Opens the system home screen in a new task instead of closing this activity.
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	protected void showMessage(int state, int what, String msg) {
		com.renravio.launcher.util.ToastUtil.showToast(msg);
	}

	protected void onResult(int requestCode, Object data) {
		com.renravio.launcher.util.LogUtil.d(TAG, "getDataSuccessed:" + requestCode);
		if (requestCode == 0) {
			// Any non-null update response first resets the remind-later time to 0.
			final UpdateValue.Update update = ((UpdateValue) data).updateResponse.body;
			if (update != null) {
				com.renravio.launcher.util.PreferenceUtil.getInstance().putLong("update_remind_later", 0L);
				com.renravio.launcher.util.LogUtil.d(TAG, "code:" + update.version);
				// Only a server version above the installed one stores the update flag and URL and
				// shows a dialog; otherwise the update flag is cleared.
				if (update.version > com.renravio.launcher.util.AppUtil.getVersionCode()) {
					com.renravio.launcher.util.PreferenceUtil.getInstance().putBoolean("update", true);
					com.renravio.launcher.util.PreferenceUtil.getInstance().putString("update_url", update.url);
					com.renravio.launcher.util.LogUtil.d(TAG, "update info:" + update.updateInfo);
					// An @ in the update text marks a line break.
					update.updateInfo = update.updateInfo.replaceAll("@", "\n");

					// With force 1 the dialog cannot be dismissed: upgrade opens the URL in a
					// viewer and the other button finishes the activity. Otherwise the second
					// button stores the current time as the remind-later time.
					if (update.force == 1) {
						new AlertDialog.Builder(this).setTitle("软件升级").setCancelable(false).setMessage(update.updateInfo)
								.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri uri = Uri.parse(update.url);
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(it);
									}
								}).setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).setCancelable(false).show();
					} else {

						new AlertDialog.Builder(this).setTitle("软件升级").setCancelable(false).setMessage(update.updateInfo)
								.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri uri = Uri.parse(update.url);
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(it);
									}
								}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										com.renravio.launcher.util.PreferenceUtil.getInstance().putLong("update_remind_later", System.currentTimeMillis());
									}
								}).create().show();
					}

				} else {
					com.renravio.launcher.util.PreferenceUtil.getInstance().putBoolean("update", false);
				}
			}
		} else if (1 == requestCode) {
			// Caches the apps as JSON before showing them, so initData can show them at the next
			// start before the network answers.
			com.renravio.launcher.util.PreferenceUtil.getInstance().putString("recommend_cache", new Gson().toJson(((AppInfosValue) data).appInfosResponse.body.apps));
			showRecommendApps(((AppInfosValue) data).appInfosResponse.body.apps);
		} else if (2 == requestCode) {
			final Action body = ((ActionValue) data).actionResponse.body;
			// The popup appears only when the action has a URL; one image opens that URL, and both
			// images hide the popup.
			if (body != null && !TextUtils.isEmpty(body.url)) {
				popupLayout.setVisibility(View.VISIBLE);
				((ImageView) popupLayout.findViewById(R.id.rub)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupLayout.setVisibility(View.GONE);
						Uri uri = Uri.parse(body.url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});
				((ImageView) popupLayout.findViewById(R.id.jump)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupLayout.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/**
	 * Animates the download icon while DownloadService reports a download in progress, checked
	 * when the service binds and on each state change.
	 */
	private DownloadService.Listener downloadServiceListener = new DownloadService.Listener() {

		@Override
		public void onServiceBounded() {

			if (DownloadService.isDownloading()) {
				downloadAnimation.start();
			} else {
				downloadAnimation.stop();
			}
		}

		@Override
		public void onStateChanged(int state) {
			if (DownloadService.isDownloading()) {
				downloadAnimation.start();
			} else {
				downloadAnimation.stop();

			}
		}
	};

	@Override
	public void finish() {
		// Removes the listener, stops the download service and exits the account API before the
		// activity goes; onDestroy repeats these steps.
		DownloadService.removeListener(downloadServiceListener);
		stopService(new Intent(NcyApp.getContext(), DownloadService.class));
		NcyAccountApi.exit();
		super.finish();
	}

	protected void initViews() {

		// The views hide1 and hide2 rerun the update check and the recommendation request when
		// tapped.
		findViewById(R.id.hide1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
		findViewById(R.id.hide2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRecommendApps();
			}
		});
		starrySkyView = (StarrySkyView) findViewById(R.id.bg);
		launcherImage = (ImageView) findViewById(R.id.launcher);
		launcherImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		recommendImages[0] = (SimpleDraweeView) findViewById(R.id.image1);
		recommendImages[1] = (SimpleDraweeView) findViewById(R.id.image2);
		recommendImages[2] = (SimpleDraweeView) findViewById(R.id.image3);
		recommendImages[3] = (SimpleDraweeView) findViewById(R.id.image4);

		recommendTitles[0] = (TextView) findViewById(R.id.title1);
		recommendTitles[1] = (TextView) findViewById(R.id.title2);
		recommendTitles[2] = (TextView) findViewById(R.id.title3);
		recommendTitles[3] = (TextView) findViewById(R.id.title4);

		recommendTypes[0] = (TextView) findViewById(R.id.type1);
		recommendTypes[1] = (TextView) findViewById(R.id.type2);
		recommendTypes[2] = (TextView) findViewById(R.id.type3);
		recommendTypes[3] = (TextView) findViewById(R.id.type4);

		for (int i = 0; i < 4; i++) {
			// index is copied for each slot, so each listener opens the app in its own slot.
			final int index = i;
			recommendImages[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (index >= recommendApps.size()) {
						return;
					}
					Intent intent = new Intent(EntryActivity.this, AppDetailActivity.class);
					intent.putExtra("appinfo", recommendApps.get(index));
					startActivity(intent);
				}
			});
		}
		moreView = (TextView) findViewById(R.id.more);
		moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntryActivity.this, AppsCustomActivity.class);
				startActivity(intent);
			}
		});
		downloadView = (ImageView) findViewById(R.id.download);
		// The animation stays stopped until the download service listener starts it.
		downloadAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.download_animation);
		downloadView.setImageDrawable(downloadAnimation);
		downloadView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EntryActivity.this, ManagerActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Sensors are looked up here but registered only in onResume. The listener is added after
	 * onCreate has started DownloadService. Cached recommendations show first, and the fresh
	 * request's result replaces them.
	 */
	protected void initData() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		DownloadService.addListener(downloadServiceListener);
		checkUpdate();
		String recommendCache = com.renravio.launcher.util.PreferenceUtil.getInstance().getString("recommend_cache", "");
		if (!TextUtils.isEmpty(recommendCache)) {
			showRecommendApps(new Gson().fromJson(recommendCache, new TypeToken<List<AppInfo>>() {
			}.getType()));
		}
		loadRecommendApps();
	}

	private long lastBackPressTime = 0L;

	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// Back never finishes this activity: a second press within 2000 ms goes home. For example,
		// presses at 0 and 1500 ms go home, while presses at 0 and 2500 ms only show the toast
		// again and restart the window.
		if (time - lastBackPressTime > 2000) {
			com.renravio.launcher.util.ToastUtil.showToast("再按一次退出程序...");
			lastBackPressTime = time;
		} else {
			goHome();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		com.renravio.launcher.util.LogUtil.d(TAG, "onCreate");
		// The download service is started before initData registers its listener.
		startService(new Intent(this, DownloadService.class));
		initViews();
		initData();
		NcyAccountApi.init(this, "");
		NcyAccountApi.authorize(new NcyAccountApiCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
			}
		});
		com.renravio.launcher.util.LogUtil.d(TAG, "model:" + com.renravio.launcher.util.AppUtil.getModel());
		// A launch with from set to push forwards the appinfo extra to AppDetailActivity and marks
		// that launch as coming from a push.
		if ("push".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
			Intent intent = new Intent(this, AppDetailActivity.class);
			intent.putExtra("appinfo", getIntent().getSerializableExtra("appinfo"));
			intent.putExtra("from", "push");
			startActivity(intent);
		}
		popupLayout = (RelativeLayout) findViewById(R.id.poup);
		// The action request is sent only on the first launch and only with a network. The flag is
		// set either way, so an offline first launch never asks again.
		if (!com.renravio.launcher.util.PreferenceUtil.getInstance().getBoolean("first_enter", false)) {
			if (com.renravio.launcher.util.NetworkUtil.getInstance().isAvailable()) {

				RequestModel<ActionValue> request = new RequestModel<>(new ActionValue());
				ApiRequest apiRequest = new ApiRequest(ApiUrls.ACTION);
				apiRequest.addCommonParams();
				request.setRequest(apiRequest);
				new RequestTask<>(handler, 2, request).execute();
			}
			com.renravio.launcher.util.PreferenceUtil.getInstance().putBoolean("first_enter", true);
		}
	}

	@Override
	protected void onDestroy() {
		DownloadService.removeListener(downloadServiceListener);
		stopService(new Intent(NcyApp.getContext(), DownloadService.class));
		NcyAccountApi.exit();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads recommendations only when the new intent carries the relaod extra as true.
		if (intent.getBooleanExtra("relaod", false)) {
			loadRecommendApps();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.renravio.launcher.util.LogUtil.d(TAG, "onResume");
		// Each resume captures a screenshot as the sky background and registers both sensors;
		// onStop unregisters them.
		ScreenshotHelper helper = new ScreenshotHelper(this);
		starrySkyView.setBitmap(helper.capture());

		sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		isResumed = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

			// Gyroscope rates are scaled by 20 and negated, and rotation about the y axis moves x.
			// For example, values[1] of 0.5 gives offsetX -10. Only gyroscope events move the sky.
			int offsetX = -(int) (event.values[1] * 20);
			int offsetY = -(int) (event.values[0] * 20);
			starrySkyView.setOffset(offsetX, offsetY);

		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping releases the sensors, the sky view and Fresco's memory caches; onResume sets up
		// the sensors and background again.
		sensorManager.unregisterListener(this);
		starrySkyView.release();
		Fresco.getImagePipeline().clearMemoryCaches();
	}
}
