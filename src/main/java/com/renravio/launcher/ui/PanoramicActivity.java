/*
 * Shows a panoramic video's detail page with download support. As on the movie page, it reads an
 * AppInfo from the intent, draws the header at once or after fetching details, and fills
 * recommendation slots, here two. It also requests the user's own score and follows the item's
 * download through the DownloadManager singleton. Request results reach onResult by code: 0 for
 * recommendations, 1 for score, 2 for details. The activity registers as a download listener in
 * initData, unregisters in onDestroy, and posts progress to the main thread. A RESULT_OK activity
 * result carrying a "score" extra updates the local count and the score button.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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
import com.renravio.launcher.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class PanoramicActivity extends LauncherActivity implements DownloadManager.DownloadListener2 {
    /**
     * Dispatches on the code each request was started with, and the cast in each case must match
     * the value class that the request method builds.
     */
    @Override
    protected void onResult(int type, Object result) {
        // Late responses after onDestroy are dropped here so they never reach views.
        if (destroyed) {
            return;
        }
        switch (type) {
            case 0: {
                final List<AppInfo> appInfoList = ((RecommendValue) result).recommendResponse.body;
                // At most two slots are filled, and a one-entry list breaks out before slot two is
                // touched.
                if (appInfoList.size() < 1) break;
                AppInfo item1 = appInfoList.get(0);
                item1Cover.setImageURI(Uri.parse(item1.iconAccess));
                // The listener gets the whole list, so the list order must stay as received.
                item1Cover.setOnClickListener(new PanoramicItem1ClickListener(this, appInfoList));
                item1Title.setText(item1.mainTitle);
                item1Desc.setText(item1.shortDesc);
                item1PlayTimes.setText(item1.playCnt + "次");

                if (appInfoList.size() < 2) break;
                AppInfo item2 = appInfoList.get(1);
                item2Cover.setImageURI(Uri.parse(item2.iconAccess));
                item2Cover.setOnClickListener(new PanoramicItem2ClickListener(this, appInfoList));
                item2Title.setText(item2.mainTitle);
                item2Desc.setText(item2.shortDesc);
                item2PlayTimes.setText(item2.playCnt + "次");
                break;
            }
            case 1: {
                // Only a positive score counts as a rating. A null body or a score of 0 leaves
                // userScore and the button unchanged.
                Score score = ((ScoreValue) result).scoreResponse.body;
                if (score != null && score.score > 0) {
                    appInfo.userScore = score.score;
                    scoreButton.setChecked(true);
                }
                break;
            }
            case 2:
                // On this path initData made no score request, and none is made here either.
                appInfo = ((AppInfoValue) result).appInfoResponse.body;
                showAppInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_panoramic;
    }

    @Override
    protected void initViews() {
        blurImage = (SimpleDraweeView) findViewById(R.id.blur);
        iconImage = (SimpleDraweeView) findViewById(R.id.icon);

        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(new PanoramicPlayClickListener(this));

        downloadButton = (DownloadView) findViewById(R.id.download_btn);
        downloadDoneIcon = (ImageView) findViewById(R.id.download_done);

        modeToggle = (CheckedTextView) findViewById(R.id.mode);
        modeToggle.setOnClickListener(new PanoramicModeClickListener(this));
        // Only the visibility depends on DeviceUtils, and the listener stays attached.
        if (!DeviceUtils.supportsModeSwitch()) {
            modeToggle.setVisibility(View.GONE);
        }

        nameText = (TextView) findViewById(R.id.name);
        playCountText = (TextView) findViewById(R.id.play_cnt);
        yearText = (TextView) findViewById(R.id.year);
        tagText = (TextView) findViewById(R.id.tag);
        descText = (TextView) findViewById(R.id.description);
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        expandArrow.setOnClickListener(new PanoramicExpandClickListener(this));

        scoreLayout = (LinearLayout) findViewById(R.id.score_ll);
        ratingView = (RatingView) findViewById(R.id.socre);
        scoreButton = (CheckedTextView) findViewById(R.id.score_btn);
        // The score listener receives this activity, so it can use the package-visible fields.
        scoreButton.setOnClickListener(new PanoramicScoreClickListener(this));
        commentCountText = (TextView) findViewById(R.id.cmt_cnt);

        item1Layout = (RelativeLayout) findViewById(R.id.item1);
        item1Cover = (SimpleDraweeView) findViewById(R.id.cover1);
        item1Title = (TextView) findViewById(R.id.title1);
        item1PlayTimes = (TextView) findViewById(R.id.play_times1);
        item1Desc = (TextView) findViewById(R.id.des1);

        item2Layout = (RelativeLayout) findViewById(R.id.item2);
        item2Cover = (SimpleDraweeView) findViewById(R.id.cover2);
        item2Title = (TextView) findViewById(R.id.title2);
        item2PlayTimes = (TextView) findViewById(R.id.play_times2);
        item2Desc = (TextView) findViewById(R.id.des2);

        findViewById(R.id.blank).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Requires an AppInfo under "appinfo". The record counts as partial only when both
        // iconAccess and wideImg are empty; then details are fetched, and otherwise the header is
        // drawn at once.
        appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
        if (TextUtils.isEmpty(appInfo.iconAccess) && TextUtils.isEmpty(appInfo.wideImg)) {
            requestAppInfo();
        } else {
            showAppInfo();

            // The user's score is requested only when DownloadManager has no task for this id, or
            // the task's status is 4 or higher.
            if (DownloadManager.getInstance().findTask(appInfo.id) == null ||
                    DownloadManager.getInstance().findTask(appInfo.id).mStatus >= 4) {
                requestScore();
            }
        }

        loadRecommend();

        // The listener receives progress for every task, and onDownloadProgress filters it by id.
        // This call and removeListener in onDestroy must stay paired.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected String getTitleText() {
        return "全景视频详情";
    }

    private void requestAppInfo() {
        RequestModel<AppInfoValue> requestModel = new RequestModel<>(new AppInfoValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.APP_INFO, appInfo.id));
        request.prepare();
        requestModel.setRequest(request);
        new RequestTask<>(handler, 2, requestModel).start();
    }

    /**
     * Sends the id as the appId parameter to USER_SCORE rather than inside the URL, and code 1
     * makes onResult read a ScoreValue.
     */
    private void requestScore() {
        RequestModel<ScoreValue> requestModel = new RequestModel<>(new ScoreValue());
        Map<String, String> params = new ArrayMap<>();
        params.put("appId", appInfo.id + "");
        ApiRequest request = new ApiRequest(ApiUrls.USER_SCORE);
        request.prepare();
        request.setParams(params);
        requestModel.setRequest(request);

        new RequestTask<>(handler, 1, requestModel).start();
    }

    /**
     * Builds the RECOMMEND URL from the item id, and code 0 routes the response to the
     * slot-filling case.
     */
    private void loadRecommend() {
        RequestModel<RecommendValue> requestModel = new RequestModel<>(new RecommendValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.RECOMMEND, appInfo.id));
        request.prepare();
        requestModel.setRequest(request);

        new RequestTask<>(handler, 0, requestModel).start();
    }

    private void showAppInfo() {
        // obtainTask gives the download view a task for this item, along with this activity. If
        // the existing task's status is 5, the button is swapped for the done icon; any other
        // status leaves both visibilities as the layout set them.
        downloadButton.updateView(DownloadManager.getInstance().obtainTask(appInfo), this);
        if (DownloadManager.getInstance().findTask(appInfo.id) != null &&
                DownloadManager.getInstance().findTask(appInfo.id).mStatus == 5) {
            downloadButton.setVisibility(View.GONE);
            downloadDoneIcon.setVisibility(View.VISIBLE);
        }

        // wideImg is preferred with iconAccess as fallback, and one URL drives both the blurred
        // backdrop and the icon.
        String url = appInfo.wideImg;
        if (TextUtils.isEmpty(url)) {
            url = appInfo.iconAccess;
        }

        // Blur with radius 25 is applied as a Fresco postprocessor, and reusing the old controller
        // keeps the view's existing one when present.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                setPostprocessor(new BlurPostprocessor(this, 25)).build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(blurImage.getController()).build();
        blurImage.setController(controller);

        iconImage.setImageURI(Uri.parse(url));

        nameText.setText("名称 ： " + appInfo.mainTitle);
        playCountText.setText("播放量 ： " + appInfo.playCnt);

        String date = formatTime(appInfo.releaseTime);
        // Keeps the text before the first slash, which is the year field that the pattern puts
        // first.
        yearText.setText("年代 ： " + date.substring(0, date.indexOf("/")));

        // Joins names with slashes and drops the last one, so "A/B/" becomes "A/B"; no tags shows
        // the unknown label.
        String tags = "";
        for (Tag tag : appInfo.validTags) {
            tags += tag.name + "/";
        }

        if (!TextUtils.isEmpty(tags)) {
            tagText.setText("标签 ： " + tags.substring(0, tags.lastIndexOf("/")));
        } else {
            tagText.setText("标签 ： " + "未知");
        }

        ratingView.setRating(appInfo.score);
        // Counts above 1000 are shown in whole thousands through integer division. 2500 shows
        // "2K", while exactly 1000 stays "1000".
        if (appInfo.scoreCnt > 1000) {
            commentCountText.setText((appInfo.scoreCnt / 1000) + "K人打分");
        } else {
            commentCountText.setText(appInfo.scoreCnt + "人打分");
        }

        descText.setText("简介 ：" + appInfo.desc);

        // A positive userScore already on the record pre-checks the button. Zero or less leaves it
        // as it was.
        if (appInfo.userScore > 0) {
            scoreButton.setChecked(true);
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    private String formatTime(long time) {
        return new SimpleDateFormat("yyyy/mm/dd hh:mm:ss").format(new Date(time));
    }

    /**
     * Opens another PanoramicActivity for the given item under the "appinfo" key that initData
     * reads, with a slide transition.
     */
    private void openDetail(AppInfo appInfo) {
        Intent intent = new Intent(this, PanoramicActivity.class);
        intent.putExtra("appinfo", appInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

    @Override
    public void onDownloadProgress(long appId, long finished, long total) {
        if (appId == appInfo.id) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new PanoramicProgressRunnable(this , finished , total , appId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            appInfo.scoreCnt++;
            appInfo.userScore = data.getIntExtra("score", 0);
            if (appInfo.scoreCnt > 1000) {
                commentCountText.setText((appInfo.scoreCnt / 1000) + "K人打分");
            } else {
                commentCountText.setText(appInfo.scoreCnt + "人打分");
            }
            scoreButton.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the flag makes onResult drop later responses, and removing the listener stops
        // progress callbacks to this activity.
        super.onDestroy();
        destroyed = true;

        DownloadManager.getInstance().removeListener(this);
    }

    //views
    private SimpleDraweeView blurImage;
    private SimpleDraweeView iconImage;
    private ImageView playButton;
    /**
     * The download views, modeToggle, descText, expandArrow, visible and appInfo are
     * package-private, so the listener classes given this activity can reach them.
     */
    DownloadView downloadButton;
    ImageView downloadDoneIcon;
    CheckedTextView modeToggle;

    private TextView nameText;
    private TextView yearText;
    private TextView tagText;
    TextView descText;
    ImageView expandArrow;
    private TextView playCountText;
    boolean visible = true;

    private LinearLayout scoreLayout;
    private RatingView ratingView;
    private CheckedTextView scoreButton;
    private TextView commentCountText;

    private RelativeLayout item1Layout;
    private SimpleDraweeView item1Cover;
    private TextView item1Title;
    private TextView item1PlayTimes;
    private TextView item1Desc;

    private RelativeLayout item2Layout;
    private SimpleDraweeView item2Cover;
    private TextView item2Title;
    private TextView item2PlayTimes;
    private TextView item2Desc;

    /**
     * Comes from the intent in initData and is replaced in case 2. onResult and onActivityResult
     * also update its userScore and scoreCnt.
     */
    AppInfo appInfo;

    private boolean destroyed = false;
}
