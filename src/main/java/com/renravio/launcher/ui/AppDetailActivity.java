/*
 * Detail screen for one app passed in the "appinfo" intent extra. `initData` shows that object at
 * once, or fetches full info first when its `iconAccess` is empty. In both cases it fetches
 * recommendations and registers for download progress. Three `RequestTask`s share the handler and
 * are told apart in `onResult` by what code: 0 for recommendations, 1 for the user's score and 2
 * for app info. `onActivityResult` takes new ratings, and `onBackPressed` returns the current
 * `AppInfo` to the caller as the result.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.launcher.R;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.AppInfoValue;
import com.renravio.launcher.model.bean.RecommendValue;
import com.renravio.launcher.model.bean.Score;
import com.renravio.launcher.model.bean.ScoreValue;
import com.renravio.launcher.model.bean.Tag;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.LauncherActivity;
import com.renravio.launcher.ui.widget.DownloadView;
import com.renravio.launcher.ui.widget.RatingView;
import com.renravio.launcher.ui.widget.banner.ImageBannerView;

import java.util.List;
import java.util.Map;

public class AppDetailActivity extends LauncherActivity implements DownloadManager.DownloadListener2 {
    boolean ready = true;
    /**
     * Set in `onDestroy` so that results arriving afterwards are dropped by `onResult`.
     */
    private boolean destroyed = false;
    /**
     * Replaced wholesale when the what 2 response arrives; `onBackPressed` returns whichever
     * object is current at that point.
     */
    AppInfo appInfo;
    private ScrollView scrollView;
    private ImageBannerView bannerView;
    private SimpleDraweeView iconView;
    DownloadView downloadBtn;
    private TextView headsetText, wiredText, handleText;
    private TextView titleText, downloadCntText, sizeText, tagText;
    TextView descText;
    private LinearLayout scoreLayout;
    ImageView expandArrow;
    private RatingView ratingView;
    private CheckedTextView scoreBtn;
    private TextView scoreCntText;
    SimpleDraweeView rmd1Icon, rmd2Icon, rmd3Icon;
    private TextView rmd1Name, rmd2Name, rmd3Name, rmd1Size, rmd2Size, rmd3Size;
    private static final String TAG = AppDetailActivity.class.getSimpleName();
    /**
     * Read by `onResume`, which redraws through `showAppInfo` once and then clears the flag.
     */
    private boolean needRefresh = false;

    /**
     * Opens a fresh detail screen for a recommended app with `from` set to "relative-rmd", then
     * finishes this one. Back from the new screen therefore skips this one instead of stacking
     * details.
     */
    private void startDetail(AppInfo appInfo) {
        Intent intent = new Intent(this, AppDetailActivity.class);
        intent.putExtra("appinfo", appInfo);
        intent.putExtra("from", "relative-rmd");
        startActivity(intent);
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        finish();
    }

    private void showAppInfo() {
        // Each control string highlights one chip. Any value other than HEADSET or WIRED, compared
        // case-insensitively, highlights the handle chip, and null controls leave all three chips
        // untouched.
        if (appInfo.controls != null) {
            for (String control : appInfo.controls) {
                if ("HEADSET".equalsIgnoreCase(control)) {
                    headsetText.setBackgroundResource(R.drawable.controll_checked);
                    headsetText.setTextColor(Color.parseColor("#ffffff"));
                } else if ("WIRED".equalsIgnoreCase(control)) {
                    wiredText.setBackgroundResource(R.drawable.controll_checked);
                    wiredText.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    handleText.setBackgroundResource(R.drawable.controll_checked);
                    handleText.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }

        // Converts bytes to MB with two decimals; for example, 5242880 bytes shows as 5.00MB.
        sizeText.setText("大小 ：" + String.format("%.2f", appInfo.apkSize / 1048576.0F) + "MB");

        if (appInfo.previewsAccess != null) {
            bannerView.setImages(scrollView, appInfo.previewsAccess.toArray(new String[appInfo.previewsAccess.size()]));
        }
        iconView.setImageURI(Uri.parse(appInfo.iconAccess));
        titleText.setText("名称 ： " + appInfo.mainTitle);
        downloadCntText.setText("播放量 ： " + appInfo.downloadCnt);
        String tags = "";
        // Tag names are joined with '/' and the trailing one is cut off, so tags A and B give
        // "A/B". With no tags the string stays empty and 未知 is shown.
        for (Tag tag : appInfo.validTags) {
            tags += tag.name + "/";
        }
        if (!TextUtils.isEmpty(tags)) {
            tagText.setText("标签 ： " + tags.substring(0, tags.lastIndexOf("/")));
        } else {
            tagText.setText("标签 ：" + "未知");
        }
        ratingView.setRating(appInfo.score);
        // Counts above 1000 are divided by 1000 and given a K suffix; exactly 1000 still shows as
        // 1000人打分.
        if (appInfo.scoreCnt > 1000) {
            scoreCntText.setText(appInfo.scoreCnt / 1000 + "K人打分");
        } else {
            scoreCntText.setText(appInfo.scoreCnt + "人打分");
        }
        descText.setText("简介 ：" + appInfo.desc);
        // A positive `userScore` checks the score button; nothing in this method unchecks it.
        if (appInfo.userScore > 0) {
            scoreBtn.setChecked(true);
        }

        // The download button is drawn from the `DownloadManager` record for this app, with this
        // activity passed along.
        downloadBtn.updateView(DownloadManager.getInstance().getDownloadInfo(appInfo), this);
    }

    private String getDetailTitle() {
        return "游戏详情";
    }

    private void requestAppInfo() {
        RequestModel model = new RequestModel<>(new AppInfoValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.APP_INFO, appInfo.id));
        request.prepare();
        model.setRequest(request);
        // What code 2 routes the response to the branch that replaces `appInfo` and redraws.
        RequestTask task = new RequestTask<>(handler, 2, model);
        task.execute();
    }

    private void requestScore() {
        RequestModel model = new RequestModel<>(new ScoreValue());
        Map<String, String> params = new ArrayMap<>();
        params.put("appId", "" + appInfo.id);
        ApiRequest request = new ApiRequest(ApiUrls.SCORE);
        request.prepare();
        request.setParams(params);
        model.setRequest(request);
        // What code 1 routes the response to the branch that reads the user's own score.
        RequestTask task = new RequestTask<>(handler, 1, model);
        task.execute();
    }

    private void requestRecommend() {
        RequestModel model = new RequestModel<>(new RecommendValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.RECOMMEND, appInfo.id));
        request.prepare();
        model.setRequest(request);
        // What code 0 routes the response to the recommendation slots.
        RequestTask task = new RequestTask<>(handler, 0, model);
        task.execute();
    }

    @Override
    protected void onResult(int what, Object obj) {
        // Tasks can finish after `onDestroy`; this return keeps them from touching the screen's
        // views.
        if (destroyed)
            return;
        switch (what) {
            case 0:
                // Only the first three recommendations fill the three fixed slots; with fewer, the
                // unused slots stay as laid out.
                List<AppInfo> data = ((RecommendValue) obj).recommendResponse.body;
                int size = data.size();
                if (size > 3) {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    AppInfo recommended = data.get(i);
                    switch (i) {
                        case 0:
                            // The recommended `AppInfo` is stored as the icon's tag, where the
                            // click listener built with this activity can read it from the view.
                            rmd1Icon.setTag(recommended);
                            rmd1Icon.setImageURI(Uri.parse(recommended.iconAccess));
                            rmd1Icon.setOnClickListener(new RecommendClickListener1(this));
                            rmd1Name.setText(recommended.mainTitle);
                            rmd1Size.setText(String.format("%.2f", recommended.apkSize / 1048576.0F) + "MB");
                            break;

                        case 1:
                            rmd2Icon.setTag(recommended);
                            rmd2Icon.setImageURI(Uri.parse(recommended.iconAccess));
                            rmd2Icon.setOnClickListener(new RecommendClickListener2(this));
                            rmd2Name.setText(recommended.mainTitle);
                            rmd2Size.setText(String.format("%.2f", recommended.apkSize / 1048576.0F) + "MB");
                            break;
                        case 2:
                            rmd3Icon.setTag(recommended);
                            rmd3Icon.setImageURI(Uri.parse(recommended.iconAccess));
                            rmd3Icon.setOnClickListener(new RecommendClickListener3(this));
                            rmd3Name.setText(recommended.mainTitle);
                            rmd3Size.setText(String.format("%.2f", recommended.apkSize / 1048576.0F) + "MB");
                            break;

                    }
                }
                break;

            case 2:
                // The server copy replaces the intent's object and the whole screen is redrawn
                // from it. The score request is not issued on this path.
                appInfo = ((AppInfoValue) obj).appInfoResponse.body;
                showAppInfo();
                break;

            case 1:
                Score score = ((ScoreValue) obj).scoreResponse.body;
                // Only a positive score counts as a rating by this user; a missing body or a score
                // of 0 leaves `userScore` and the button unchanged.
                if (score != null) {
                    if (score.score > 0) {
                        appInfo.userScore = score.score;
                        scoreBtn.setChecked(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onProgress(final long appId, final long progress, final long total) {
        // Progress for other apps is ignored. The update is posted to the main looper, so the
        // runnable runs on the UI thread whichever thread calls `onProgress`.
        if (appId == appInfo.id) {
            new Handler(Looper.getMainLooper()).post(new DownloadStatusRunnable(this, appId));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        bannerView = (ImageBannerView) findViewById(R.id.viewpager);
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        downloadBtn = (DownloadView) findViewById(R.id.download_btn);
        headsetText = (TextView) findViewById(R.id.headset);
        wiredText = (TextView) findViewById(R.id.wired);
        handleText = (TextView) findViewById(R.id.handle);
        titleText = (TextView) findViewById(R.id.app_title);
        downloadCntText = (TextView) findViewById(R.id.download_cnt);
        sizeText = (TextView) findViewById(R.id.size);
        tagText = (TextView) findViewById(R.id.tag);
        descText = (TextView) findViewById(R.id.description);
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        // Each listener is built with this activity and handles its view's clicks.
        expandArrow.setOnClickListener(new ExpandArrowListener(this));
        scoreLayout = (LinearLayout) findViewById(R.id.score_ll);
        ratingView = (RatingView) findViewById(R.id.socre);
        scoreBtn = (CheckedTextView) findViewById(R.id.score_btn);
        scoreBtn.setOnClickListener(new ScoreClickListener(this));
        scoreCntText = (TextView) findViewById(R.id.cmt_cnt);

        rmd1Icon = (SimpleDraweeView) findViewById(R.id.rmd_1);
        rmd1Name = (TextView) findViewById(R.id.rmd_name_1);
        rmd1Size = (TextView) findViewById(R.id.rmd_size_1);
        rmd2Icon = (SimpleDraweeView) findViewById(R.id.rmd_2);
        rmd2Name = (TextView) findViewById(R.id.rmd_name_2);
        rmd2Size = (TextView) findViewById(R.id.rmd_size_2);
        rmd3Icon = (SimpleDraweeView) findViewById(R.id.rmd_3);
        rmd3Name = (TextView) findViewById(R.id.rmd_name_3);
        rmd3Size = (TextView) findViewById(R.id.rmd_size_3);
    }

    @Override
    protected void initData() {
        appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
        // An empty `iconAccess` is taken to mean the passed object is incomplete, so full info is
        // fetched and shown when it arrives.
        if (TextUtils.isEmpty(appInfo.iconAccess)) {
            requestAppInfo();
        } else {
            showAppInfo();
            // The user's score is requested only when the app has no download record, or when its
            // `mStatus` is 4 or above.
            if (DownloadManager.getInstance().getDownloadInfo(appInfo.id) == null ||
                    DownloadManager.getInstance().getDownloadInfo(appInfo.id).mStatus >= 4) {
                requestScore();
            }
        }
        // Recommendations are requested on both paths, and `onDestroy` undoes the register call
        // that follows.
        requestRecommend();
        DownloadManager.getInstance().register(this);
    }

    @Override
    protected String getTitleText() {
        return getDetailTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any `RESULT_OK` result, whatever its request code, counts as one new rating. `scoreCnt`
        // rises by one, `userScore` takes the "score" extra (default 0), and the count text is
        // rebuilt with the same 1000 threshold as `showAppInfo`.
        if (resultCode == RESULT_OK) {
            appInfo.scoreCnt++;
            appInfo.userScore = data.getIntExtra("score", 0);
            if (appInfo.scoreCnt > 1000) {
                scoreCntText.setText(appInfo.scoreCnt / 1000 + "K人打分");
            } else {
                scoreCntText.setText(appInfo.scoreCnt + "人打分");
            }
            scoreBtn.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes with `RESULT_OK` and the current `appInfo`. A caller such as
        // `AllSearchFragment` can then copy `scoreCnt` and `userScore` back into its own list.
        Intent result = new Intent();
        result.putExtra("appinfo", appInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after `super.onDestroy()` so any later `onResult` call returns at once.
        destroyed = true;
        DownloadManager.getInstance().unregister(this);
        // The banner's own resources are released after this activity stops receiving download
        // callbacks.
        bannerView.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only when `needRefresh` is set, and clears it so the next resume skips the
        // redraw.
        if (needRefresh) {
            showAppInfo();
            needRefresh = false;
        }
    }
}
