/*
 * Shows the detail screen for one app received in the "appinfo" intent extra. It fetches three
 * things through BaseModelPresenter: missing details, the user's own score and up to three
 * recommendations. Each result comes back to onObjectMessage under a request code (0
 * recommendations, 1 score, 2 details). showAppInfo fills the views from appInfo and sets the
 * download button's label and background from the DownloadManager status, while onClick acts on
 * that status. Progress and download-change callbacks post runnables that update the button on the
 * UI thread. The listener registered in initData is removed in onDestroy, and the destroyed flag
 * makes late responses a no-op.
 */
package com.renravio.vrlauncher.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfoValue;
import com.renravio.vrlauncher.model.bean.RecommendValue;
import com.renravio.vrlauncher.model.bean.Score;
import com.renravio.vrlauncher.model.bean.ScoreValue;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.stats.AppRequests;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.ui.widget.RatingView;
import com.renravio.vrlauncher.ui.widget.banner.ImageBannerView;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NetworkState;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用详情页
 */
public class AppDetailActivity extends LauncherActivity implements
		View.OnClickListener, DownloadManager.ProgressListener {
	static final String TAG = AppDetailActivity.class.getSimpleName();

	private ScrollView scrollView;

	private TextView titleView;
	private TextView dataView;

	TextView downloadButton;

	private RatingView ratingView;
	private TextView scoreButton;// 评分按钮
	private TextView commentCountView;

	private ImageBannerView bannerView;
	TextView descriptionView;
	ImageView expandArrow;
	boolean descriptionExpanded = true;

	SimpleDraweeView recommendView1;
	SimpleDraweeView recommendView2;
	SimpleDraweeView recommendView3;

	private GridView tagGrid;// 分类标签
	private LinearLayout controlLayout;// 适配设备
	private TextView headsetView;
	private TextView wiredView;
	private TextView handleView;

	AppInfo appInfo;// 传递过来的appInfo

	/**
	 * Set in onDestroy and checked first in onObjectMessage, so responses that arrive after the
	 * screen is gone never touch its views.
	 */
	private boolean destroyed = false;

	/**
	 * Set after installApk in onClick so the next onResume recomputes the button from the current
	 * download status, then cleared.
	 */
	boolean needsRefresh = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_detail;
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		titleView = (TextView) findViewById(R.id.app_title);
		dataView = (TextView) findViewById(R.id.data);

		downloadButton = (TextView) findViewById(R.id.btn);
		ratingView = (RatingView) findViewById(R.id.socre);
		commentCountView = (TextView) findViewById(R.id.cmt_cnt);
		bannerView = (ImageBannerView) findViewById(R.id.viewpager);

		descriptionView = (TextView) findViewById(R.id.description);
		expandArrow = (ImageView) findViewById(R.id.expand_arrow);

		recommendView1 = (SimpleDraweeView) findViewById(R.id.rmd_1);
		recommendView2 = (SimpleDraweeView) findViewById(R.id.rmd_2);
		recommendView3 = (SimpleDraweeView) findViewById(R.id.rmd_3);

		scoreButton = (TextView) findViewById(R.id.score_btn);

		tagGrid = (GridView) findViewById(R.id.tags);
		controlLayout = (LinearLayout) findViewById(R.id.control);
		headsetView = (TextView) findViewById(R.id.headset);
		wiredView = (TextView) findViewById(R.id.wired);
		handleView = (TextView) findViewById(R.id.handle);

		scoreButton.setOnClickListener(new AppDetailScoreClickListener(this));
		expandArrow.setOnClickListener(new AppDetailExpandClickListener(this));
	}

	@Override
	protected void initData() {
		// The extra must be present: a null appInfo makes the next line throw. An empty iconAccess
		// triggers a details request (code 2) whose result is drawn later; otherwise the passed
		// object is drawn at once.
		appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
		if (TextUtils.isEmpty(appInfo.iconAccess)) {
			requestAppInfo();
		} else {
			showAppInfo();
			// The score is requested only when no download record exists or its status is 4 or
			// higher. In the details-request branch it is not requested at all.
			if (DownloadManager.getInstance().getInfo(appInfo.id) == null
					|| DownloadManager.getInstance().getInfo(appInfo.id).mStatus >= 4) {
				requestScore();// 获取当前应用的评分状态
			}
		}
		// The recommendations request runs in both branches; it needs only appInfo.id.
		requestRecommend();
		DownloadManager.getInstance().addProgressListener(this);
	}

	@Override
	protected String getTitleText() {
		return getDetailTitle();
	}

	/**
	 * 获取标题
	 */
	private String getDetailTitle() {
		// Besides choosing the "game details" or "video details" title, this shows controlLayout
		// for GAME apps, so it relies on both initView and initData having run.
		if ("GAME".equalsIgnoreCase(appInfo.type)) {
			controlLayout.setVisibility(View.VISIBLE);
			return "游戏详情";
		}
		return "视频详情";
	}

	@Override
	protected void onDownloadChanged() {
		// Posting through the button moves the runnable onto the UI thread.
		downloadButton.post(new AppDetailOpenStateRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result counts as one new score: the count is bumped locally, the "score"
		// extra (default 0) is stored and the button is marked as scored, with no reload from the
		// server.
		if (resultCode == RESULT_OK) {
			appInfo.scoreCnt += 1;
			appInfo.userScore = data.getIntExtra("score", 0);
			commentCountView.setText(appInfo.scoreCnt + "人打分");
			scoreButton.setText("已打分");
			scoreButton.setBackgroundColor(Color.parseColor("#00b7ee"));
			scoreButton.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the possibly updated appInfo (score count, user score) to the screen that
		// started this one.
		Intent intent = new Intent();
		intent.putExtra("appinfo", appInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
		case R.id.status:// 状态按钮
			// The DownloadInfo's mStatus picks the action. Progress labels use float math: 5242880
			// of 20971520 bytes gives 100.0f * 5242880 / 20971520 = "25.00%".
			DownloadInfo info = DownloadManager.getInstance().fromAppInfo(
					appInfo);
			info.mIsDownloadFromLauncher = false;// 非从launch页进入下载
			switch (info.mStatus) {
			case 0:
				// Status 0 picks a label in a fixed order: wifi-only preference (default true)
				// without wifi shows "waiting for wifi", then free external space below the total
				// size shows "waiting for space", else "pause". resume is called whichever label
				// is shown. The report source is "store_" + the from extra + "_detail", e.g.
				// "store_relative-rmd_detail".
				if (PrefsStore.getInstance().getBoolean(
						"download_only_in_wifi", true)
						&& !NetworkState.getInstance().isWifiConnected()) {
					downloadButton.setText("等待wifi");
				} else if (Environment.getExternalStorageDirectory()
						.getFreeSpace() < info.mTotalBytes) {
					downloadButton.setText("等待空间");
				} else {
					downloadButton.setText("暂    停");
				}
				downloadButton.setBackgroundResource(R.drawable.download_selector);
				DownloadManager.getInstance().resume(info);
				AppRequests.reportDownload(info.mId, "store_"
						+ getIntent().getStringExtra("from") + "_detail");
				break;

			// Statuses 1 and 3 pause and show "continue" with the current percentage.
			case 1:
			case 3:
				DownloadManager.getInstance().pause(info);
				float p2 = 100.0f * info.mCurrentBytes / info.mTotalBytes;
				downloadButton
						.setText("继续" + "  " + String.format("%.2f", p2) + "%");
				downloadButton.setBackgroundResource(R.drawable.goon_selector);
				break;
			// Status 2 resumes, using the same wifi-then-space label order as status 0 but with
			// the percentage appended.
			case 2:
				float p1 = 100.0f * info.mCurrentBytes / info.mTotalBytes;
				if (PrefsStore.getInstance().getBoolean(
						"download_only_in_wifi", true)
						&& !NetworkState.getInstance().isWifiConnected()) {
					downloadButton
							.setText("等待wifi" + "  " + String.format("%.2f", p1) + "%");
				} else if (Environment.getExternalStorageDirectory()
						.getFreeSpace() < info.mTotalBytes) {
					downloadButton
							.setText("等待空间" + "  " + String.format("%.2f", p1) + "%");
				} else {
					downloadButton
							.setText("暂停" + "  " + String.format("%.2f", p1) + "%");
				}
				downloadButton.setBackgroundResource(R.drawable.download_selector);
				DownloadManager.getInstance().resume(info);
				break;
			// Status 4 starts the install and shows "open" immediately; needsRefresh makes
			// onResume redraw from the real status afterwards.
			case 4:
				DownloadManager.getInstance().installApk(info);
				downloadButton.setBackgroundResource(R.drawable.open_selector);
				needsRefresh = true;
				downloadButton.setText("打    开");
				break;

			case 5:
				DownloadManager.getInstance()
						.openDownloaded(info, AppDetailActivity.this);
				downloadButton.setBackgroundResource(R.drawable.open_selector);
				downloadButton.setText("打    开");
				AppRequests.reportOpen(info.mId, "store_"
						+ getIntent().getStringExtra("from") + "_detail");
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 为标签、评分等设置数据，并更新下载按钮状态
	 */
	private void showAppInfo() {
		// Tags are set only when the list is non-empty, because fitGridHeight measures item 0.
		if (appInfo.validTags != null && appInfo.validTags.size() > 0) {// 添加分类标签
			TagAdapter tagAdapter = new TagAdapter(appInfo.validTags, this);
			tagGrid.setAdapter(tagAdapter);
			tagGrid.setClickable(false);
			fitGridHeight(tagGrid, tagAdapter);
		}
		if (appInfo.controls != null) {// 添加适配设备标签
			// Any control value other than HEADSET or WIRED (case-insensitive) highlights
			// handleView. Highlights are only added, so a later call never clears an earlier one.
			for (String control : appInfo.controls) {
				if ("HEADSET".equalsIgnoreCase(control)) {
					headsetView
							.setBackgroundResource(R.drawable.controll_checked);
					headsetView.setTextColor(Color.parseColor("#ffffff"));
				} else if ("WIRED".equalsIgnoreCase(control)) {
					wiredView.setBackgroundResource(R.drawable.controll_checked);
					wiredView.setTextColor(Color.parseColor("#ffffff"));
				} else {
					handleView
							.setBackgroundResource(R.drawable.controll_checked);
					handleView.setTextColor(Color.parseColor("#ffffff"));
				}

			}
		}
		titleView.setText(appInfo.mainTitle);
		// apkSize is divided by 1024 * 1024, so 52428800 shows "50.00MB".
		dataView.setText(appInfo.downloadCnt + "人次下载              "
				+ String.format("%.2f", appInfo.apkSize / (1024 * 1024f))+ "MB");
		ratingView.setRating(appInfo.score);
		commentCountView.setText(appInfo.scoreCnt + "人打分");
		// 添加预览图轮播
		if (appInfo.previewsAccess != null) {
			String[] urls = appInfo.previewsAccess
					.toArray(new String[appInfo.previewsAccess.size()]);
			bannerView.setBanners(scrollView, urls);
		}
		// 设置游戏描述
		descriptionView.setText(appInfo.desc);
		// 设置按钮状态
		if (appInfo.userScore > 0) {
			scoreButton.setText("已打分");
			scoreButton
					.setBackgroundColor(Color.parseColor("#00b7ee"));
			scoreButton.setTextColor(Color.parseColor("#ffffff"));
		}
		DownloadInfo dInfo = DownloadManager.getInstance().fromAppInfo(appInfo);
		// Statuses 1 and 3 get the wait/pause label that onClick shows when resuming, and status 2
		// gets the continue label that onClick shows after pausing.
		if (dInfo.mStatus != 0
				&& 4 != dInfo.mStatus
				&& 5 != dInfo.mStatus) {
			// 下载进行中或已暂停，显示进度
			float p = 100.0f * dInfo.mCurrentBytes / dInfo.mTotalBytes;
			switch (dInfo.mStatus) {
			case 1:
			case 3:
				if (PrefsStore.getInstance().getBoolean(
						"download_only_in_wifi", true)
						&& !NetworkState.getInstance().isWifiConnected()) {
					downloadButton
							.setText("等待wifi" + "  " + String.format("%.2f", p) + "%");
				} else if (Environment.getExternalStorageDirectory()
						.getFreeSpace() < dInfo.mTotalBytes) {
					downloadButton
							.setText("等待空间" + "  " + String.format("%.2f", p) + "%");
				} else {
					downloadButton
							.setText("暂停" + "  " + String.format("%.2f", p) + "%");
				}
				downloadButton.setBackgroundResource(R.drawable.download_selector);
				break;
			case 2:
				downloadButton
						.setText("继续" + "  " + String.format("%.2f", p) + "%");
				downloadButton.setBackgroundResource(R.drawable.goon_selector);
				break;
			default:
				break;
			}
		} else {
			switch (dInfo.mStatus) {
			case 0:
				downloadButton.setText("下    载");
				break;
			case 4:
				downloadButton.setText("安    装");
				downloadButton.setBackgroundResource(R.drawable.install_selector);
				break;
			case 5:
				// With status 5, a VIDEO app or an installed package shows "open", and an
				// installed GAME's apk file is also deleted. Otherwise the status is rewritten to
				// 4 if the apk file still exists, or to 0 if not, and passed to runInBackground.
				if (dInfo.mApkType.equalsIgnoreCase("VIDEO")
						|| DeviceInfo.isPackageInstalled(dInfo.mPkgName)) {
					downloadButton.setText("打    开");
					downloadButton.setBackgroundResource(R.drawable.open_selector);
					if (dInfo.mApkType.equalsIgnoreCase("GAME")
							&& DeviceInfo.isPackageInstalled(dInfo.mPkgName)) {
						DownloadManager.getInstance().deleteApkFile(
								AppItemBinder.getDownloadPath(dInfo));
					}
				} else {
					// 应用未安装：安装包还在则可安装，否则重新下载
					File apk = new File(AppItemBinder.getDownloadPath(dInfo));
					if (apk.exists()) {
						downloadButton.setText("安    装");
						downloadButton
								.setBackgroundResource(R.drawable.install_selector);
						dInfo.mStatus = 4;
					} else {
						downloadButton.setText("下    载");
						downloadButton
								.setBackgroundResource(R.drawable.download_selector);
						dInfo.mStatus = 0;
					}
					DownloadManager.getInstance().runInBackground(dInfo);
				}
				break;
			default:
				break;
			}
		}
		// The click listener is attached only after the label is set; onClick handles it under
		// R.id.btn.
		downloadButton.setOnClickListener(this);
	}

	/**
	 * 根据标签数量自适应GridView高度
	 */
	private void fitGridHeight(GridView grid, TagAdapter adapter) {

		// Measuring with 0, 0 (unspecified specs) gives one tag's natural height, which is used as
		// the row height.
		View childView = adapter.getView(0, null, grid);
		childView.measure(0, 0);
		int columnHeight = childView.getMeasuredHeight();
		// Rows are count / 5 rounded up: 7 tags gives 7 / 5 + 1 = 2, and 10 tags gives 10 / 5 = 2
		// since 10 % 5 == 0.
		int rowCount = adapter.getCount() / 5 + 1;
		rowCount = adapter.getCount() % 5 == 0 ? adapter.getCount() / 5
				: rowCount;
		// With 2 rows of height 40 this gives 2 * 40 + 1 * 15 + 4 = 99 pixels.
		int totalHeight = rowCount * columnHeight 
				+ (rowCount - 1) * 15 + 4;
		Logger.logTagged(TAG, "columnHeight:" + columnHeight + " totalHeight:"
				+ totalHeight);
		ViewGroup.LayoutParams params = grid.getLayoutParams();
		params.height = totalHeight;
		grid.setLayoutParams(params);
	}

	@Override
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	/**
	 * 打开相关应用
	 */
	void openRelatedApp(AppInfo app) {
		// Opens a fresh detail screen for a recommended app, with from "relative-rmd" feeding the
		// report source strings. finish() removes this screen instead of stacking another one.
		Intent intent = new Intent(AppDetailActivity.this,
				AppDetailActivity.class);
		intent.putExtra("appinfo", app);
		intent.putExtra("from", "relative-rmd");
		startActivity(intent);
		overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops DownloadManager from calling back into this destroyed activity; the
		// banner's auto-play is stopped as well.
		super.onDestroy();
		destroyed = true;
		DownloadManager.getInstance().removeProgressListener(this);
		bannerView.stopAutoPlay();
	}

	/**
	 * 请求游戏详情
	 */
	private void requestAppInfo() {
		// appUrl is formatted with the app id; the parsed AppInfoValue is delivered to
		// onObjectMessage as code 2 through uiHandler.
		RequestModel<AppInfoValue> appInfoModel = new RequestModel<AppInfoValue>(
				new AppInfoValue());
		ApiRequest request = new ApiRequest(String.format(UrlConfig.appUrl,
				appInfo.id));
		request.setGet();
		appInfoModel.setRequest(request);
		BaseModelPresenter<AppInfoValue> appInfoPresent = new BaseModelPresenter<AppInfoValue>(
				uiHandler, 2, appInfoModel);
		appInfoPresent.load();
	}

	/**
	 * 请求个人对游戏的评分
	 */
	private void requestScore() {
		// Sends appId as a GET parameter; the ScoreValue result arrives as code 1.
		RequestModel<ScoreValue> scoreModel = new RequestModel<ScoreValue>(
				new ScoreValue());
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", appInfo.id + "");
		ApiRequest request = new ApiRequest(UrlConfig.scoreHistoryUrl);
		request.setGet();
		request.setParams(params);
		scoreModel.setRequest(request);
		BaseModelPresenter<ScoreValue> scorePresenter = new BaseModelPresenter<ScoreValue>(
				uiHandler, 1, scoreModel);
		scorePresenter.load();
	}

	/**
	 * 请求相关推荐游戏
	 */
	private void requestRecommend() {
		// appRecommendUrl is formatted with the app id; the RecommendValue result arrives as code
		// 0.
		RequestModel<RecommendValue> recommendModel = new RequestModel<RecommendValue>(
				new RecommendValue());
		ApiRequest request = new ApiRequest(String.format(
				UrlConfig.appRecommendUrl, appInfo.id));
		request.setGet();
		recommendModel.setRequest(request);
		BaseModelPresenter<RecommendValue> recommendedPresent = new BaseModelPresenter<RecommendValue>(
				uiHandler, 0, recommendModel);
		recommendedPresent.load();
	}

	@Override
	public void onProgressChanged(long appId, int progress, int total) {
		// Progress for other apps is ignored. The update is posted to the main looper so the
		// runnable can touch views whatever thread reports progress.
		if (appId == appInfo.id) {
			new Handler(Looper.getMainLooper())
					.post(new AppDetailDownloadProgressRunnable(this, appId));
		}
	}

	@Override
	protected void onObjectMessage(int what, Object object) {
		// Responses that arrive after onDestroy are dropped.
		if (destroyed) {
			return;
		}
		switch (what) {
		case 0:// 相关推荐
			List<AppInfo> apps = ((RecommendValue) object).recommendResponse.body;
			// At most three recommendations are shown. With fewer, the remaining image views keep
			// no tag and no click listener.
			int size = apps.size() > 3 ? 3 : apps.size();
			for (int i = 0; i < size; i++) {
				AppInfo appRecommend = apps.get(i);
				switch (i) {
				case 0:
					// The view's tag carries the recommended AppInfo for its click listener to
					// read.
					recommendView1.setTag(appRecommend);
					recommendView1.setImageURI(Uri.parse(appRecommend.iconAccess));
					recommendView1
							.setOnClickListener(new AppDetailFirstButtonClickListener(
									this));
					break;
				case 1:
					recommendView2.setTag(appRecommend);
					recommendView2.setImageURI(Uri.parse(appRecommend.iconAccess));
					recommendView2
							.setOnClickListener(new AppDetailSecondButtonClickListener(
									this));
					break;
				case 2:
					recommendView3.setTag(appRecommend);
					recommendView3.setImageURI(Uri.parse(appRecommend.iconAccess));
					recommendView3
							.setOnClickListener(new AppDetailThirdButtonClickListener(
									this));
					break;
				default:
					break;
				}
			}
			break;
		case 2:// 游戏详情
			// The fetched object replaces appInfo entirely before redrawing. No score request
			// follows this path.
			appInfo = ((AppInfoValue) object).appInfoResponse.body;
			showAppInfo();
			break;
		case 1:// 个人评分
			Score scoreValue = ((ScoreValue) object).scoreResponse.body;
			if (scoreValue != null) {
				// Only a positive score marks the button; zero or a missing body leaves it
				// unchanged.
				if (scoreValue.score > 0) {// 已打分
					appInfo.userScore = scoreValue.score;
					scoreButton.setText("已打分");
					scoreButton.setBackgroundColor(Color.parseColor("#00b7ee"));
					scoreButton.setTextColor(Color.parseColor("#ffffff"));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after an install was started from onClick, so ordinary resumes do not redraw.
		if (needsRefresh) {
			showAppInfo();
			needsRefresh = false;
		}
	}

	/**
	 * 
	 * 分类标签填充
	 * 
	 */
	public static class TagAdapter extends BaseAdapter {

		/**
		 * The adapter copies the list, so later changes to the caller's list are not seen.
		 */
		private List<Tag> tags = new ArrayList<Tag>();
		private Context context;

		public TagAdapter(List<Tag> tags, Context context) {
			this.tags.addAll(tags);
			this.context = context;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Tag; nothing shown here reads it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new view is inflated on every call and convertView is ignored, which is what lets
			// fitGridHeight pass null.
			convertView = inflater.inflate(R.layout.layout_tag, null);
			TextView view = (TextView) convertView.findViewById(R.id.tag);
			String tagText = tags.get(position).name;
			// Two-character names get four spaces between the characters ("AB" becomes "A    B"),
			// and three-character names get two spaces after each of the first two. Other lengths
			// are shown unchanged.
			if (tags.get(position).name.length() == 2) {
				tagText = tags.get(position).name.substring(0,
						1)
						+ "    "
						+ tags.get(position).name
								.substring(1);
			} else if (tags.get(position).name.length() == 3) {
				tagText = tags.get(position).name.substring(0,
						1)
						+ "  "
						+ tags.get(position).name.substring(1,
								2)
						+ "  "
						+ tags.get(position).name
								.substring(2);
			}
			view.setText(tagText);
			// Color.parseColor throws IllegalArgumentException for a hexRgb it cannot parse, which
			// would abort drawing the grid.
			int color = Color.parseColor(tags.get(position).hexRgb);
			view.setTextColor(color);
			return convertView;
		}
	}

}
