/*
 * Shows a movie's detail page. It reads an AppInfo from the launching intent and fills a header:
 * blurred backdrop, cover, score, name, year, tags, uploader, relative upload time, actors and
 * description. The header is drawn at once, or after fetching the full record, and a second
 * request fills up to three recommendation slots. Each network call runs in a RequestTask given
 * the inherited handler and a type code, and onResult switches on that code: 0 for
 * recommendations, 2 for details. A destroyed flag set in onDestroy lets onResult drop late
 * responses, and the click listeners receive this activity so they can reach its package-visible
 * fields.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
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
import com.renravio.launcher.model.bean.Tag;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.LauncherActivity;
import com.renravio.launcher.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class MovieActivity extends LauncherActivity {
    /**
     * Receives each RequestTask result keyed by the code its request method used: 0 carries a
     * RecommendValue and 2 an AppInfoValue, while other codes are ignored. The cast in each case
     * must match the value class that the matching request method builds.
     */
    @Override
    protected void onResult(int type, Object result) {
        // A request can finish after onDestroy, and returning here keeps such a late result from
        // touching views or starting image loads.
        if (destroyed) {
            return;
        }
        switch (type) {
            case 0: {
                // Slots are filled in list order, and each size check breaks out once the list
                // runs short. With two entries, slot three is left exactly as the layout had it.
                final List<AppInfo> appInfoList = ((RecommendValue) result).recommendResponse.body;
                if (appInfoList.size() < 1) break;
                AppInfo item1 = appInfoList.get(0);
                item1Cover.setImageURI(Uri.parse(item1.iconAccess));
                // Each slot listener gets the whole list rather than a single item, so the list
                // must keep the order in which it was received.
                item1Cover.setOnClickListener(new MovieItem1ClickListener(this, appInfoList));
                item1Title.setText(item1.mainTitle);
                // the badge is shown only for these video types
                if (item1.videoType == 1 ||
                        item1.videoType == 2 ||
                        item1.videoType == 5 ||
                        item1.videoType == 6 ||
                        item1.videoType == 9 ||
                        item1.videoType == 10) {
                    item1Badge.setVisibility(View.VISIBLE);
                } else {
                    item1Badge.setVisibility(View.GONE);
                }
                // movieScore is concatenated as is with a fixed suffix, so a value of 8 shows as
                // "8分".
                item1Score.setText(item1.movieScore + "分");

                if (appInfoList.size() < 2) break;
                AppInfo item2 = appInfoList.get(1);
                item2Cover.setImageURI(Uri.parse(item2.iconAccess));
                item2Cover.setOnClickListener(new MovieItem2ClickListener(this, appInfoList));
                item2Title.setText(item2.mainTitle);
                item2Score.setText(item2.movieScore + "分");
                // This is the same six-value set checked for slot one and slot three, so a change
                // to it must be made in all three places.
                if (item2.videoType == 1 ||
                        item2.videoType == 2 ||
                        item2.videoType == 5 ||
                        item2.videoType == 6 ||
                        item2.videoType == 9 ||
                        item2.videoType == 10) {
                    item2Badge.setVisibility(View.VISIBLE);
                } else {
                    item2Badge.setVisibility(View.GONE);
                }

                if (appInfoList.size() < 3) break;
                AppInfo item3 = appInfoList.get(2);
                item3Cover.setImageURI(Uri.parse(item3.iconAccess));
                item3Cover.setOnClickListener(new MovieItem3ClickListener(this, appInfoList));
                item3Title.setText(item3.mainTitle);
                item3Score.setText(item3.movieScore + "分");
                if (item3.videoType == 1 ||
                        item3.videoType == 2 ||
                        item3.videoType == 5 ||
                        item3.videoType == 6 ||
                        item3.videoType == 9 ||
                        item3.videoType == 10) {
                    item3Badge.setVisibility(View.VISIBLE);
                } else {
                    item3Badge.setVisibility(View.GONE);
                }

                break;
            }
            case 2:
                // Replaces the partial AppInfo from the intent with the fetched record, so later
                // reads of appInfo see the full fields.
                appInfo = ((AppInfoValue) result).appInfoResponse.body;
                showAppInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie;
    }

    /**
     * Binds every view field that showAppInfo and onResult write to, so these must be set before
     * initData runs.
     */
    @Override
    protected void initViews() {
        blurImage = (SimpleDraweeView) findViewById(R.id.blur);
        iconImage = (SimpleDraweeView) findViewById(R.id.icon);

        playButton = (ImageView) findViewById(R.id.play);
        // The play, mode and expand listeners receive this activity and can reach its
        // package-private fields such as appInfo, modeToggle, descText and expandArrow.
        playButton.setOnClickListener(new MoviePlayClickListener(this));

        modeToggle = (CheckedTextView) findViewById(R.id.mode);
        modeToggle.setOnClickListener(new MovieModeClickListener(this));
        // Only the visibility depends on DeviceUtils here, and the listener is attached either
        // way.
        if (!DeviceUtils.supportsModeSwitch()) {
            modeToggle.setVisibility(View.GONE);
        }

        scoreText = (TextView) findViewById(R.id.score);
        nameText = (TextView) findViewById(R.id.name);
        yearText = (TextView) findViewById(R.id.year);
        tagText = (TextView) findViewById(R.id.tag);
        actorsText = (TextView) findViewById(R.id.actors);
        descText = (TextView) findViewById(R.id.description);
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        expandArrow.setOnClickListener(new MovieExpandClickListener(this));

        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        ownerName = (TextView) findViewById(R.id.owner_name);
        timeText = (TextView) findViewById(R.id.time);

        item1Cover = (SimpleDraweeView) findViewById(R.id.item1);
        item1Title = (TextView) findViewById(R.id.item1_title);
        item1Badge = (ImageView) findViewById(R.id.item1_3d);
        item1Score = (TextView) findViewById(R.id.score1);

        item2Cover = (SimpleDraweeView) findViewById(R.id.item2);
        item2Title = (TextView) findViewById(R.id.item2_title);
        item2Badge = (ImageView) findViewById(R.id.item2_3d);
        item2Score = (TextView) findViewById(R.id.score2);

        item3Cover = (SimpleDraweeView) findViewById(R.id.item3);
        item3Title = (TextView) findViewById(R.id.item3_title);
        item3Badge = (ImageView) findViewById(R.id.item3_3d);
        item3Score = (TextView) findViewById(R.id.score3);

        findViewById(R.id.blank).setVisibility(View.VISIBLE);
    }

    /**
     * Requires an AppInfo under "appinfo" in the launching intent, which is the key openDetail
     * uses. An empty iconAccess marks the record as partial, so details are fetched under code 2
     * and drawn in onResult; otherwise the header is drawn at once. Recommendations are requested
     * in both cases, and the two responses can arrive in either order.
     */
    @Override
    protected void initData() {
        appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");

        if (TextUtils.isEmpty(appInfo.iconAccess)) {
            requestAppInfo();
        } else {
            showAppInfo();
        }

        requestRecommend();
    }

    @Override
    protected String getTitleText() {
        return "影视详情";
    }

    /**
     * Formats the item id into the APP_INFO URL and starts its own task. Code 2 is what makes
     * onResult read the result as an AppInfoValue.
     */
    private void requestAppInfo() {
        RequestModel<AppInfoValue> requestModel = new RequestModel<>(new AppInfoValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.APP_INFO, appInfo.id));
        request.prepare();
        requestModel.setRequest(request);
        new RequestTask<>(handler, 2, requestModel).start();
    }

    /**
     * Builds the RECOMMEND URL from the item id, and code 0 routes the response to the
     * slot-filling case in onResult.
     */
    private void requestRecommend() {
        RequestModel<RecommendValue> requestModel = new RequestModel<>(new RecommendValue());
        ApiRequest request = new ApiRequest(String.format(ApiUrls.RECOMMEND, appInfo.id));
        request.prepare();
        requestModel.setRequest(request);

        new RequestTask<>(handler, 0, requestModel).start();
    }

    /**
     * Runs once per launch, either from initData when the intent's record is complete or from case
     * 2 after the fetch.
     */
    private void showAppInfo() {
        // vertImg is preferred and an empty one falls back to iconAccess. The same URL feeds both
        // the blurred backdrop and the sharp icon.
        String url = appInfo.vertImg;
        if (TextUtils.isEmpty(url)) {
            url = appInfo.iconAccess;
        }

        // The blur, with radius 25, runs as a Fresco postprocessor on the decoded image. Passing
        // the old controller lets the pipeline reuse it when the view already has one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                setPostprocessor(new BlurPostprocessor(this, 25)).build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(blurImage.getController()).build();
        blurImage.setController(controller);

        iconImage.setImageURI(Uri.parse(url));

        scoreText.setText(appInfo.movieScore + "分");
        nameText.setText("名称 ： " + appInfo.mainTitle);

        String date = formatTime(appInfo.releaseTime);
        // Keeps the text before the first slash, which is the four-digit year that the pattern
        // puts first.
        yearText.setText("年代 ： " + date.substring(0, date.indexOf("/")));

        // Joins tag names with a slash and then trims the trailing one: tags A and B build "A/B/"
        // and display "A/B". No tags leave the string empty, and the unknown label is shown
        // instead.
        String tags = "";
        for (Tag tag : appInfo.validTags) {
            tags += tag.name + "/";
        }

        if (!TextUtils.isEmpty(tags)) {
            tagText.setText("标签 ： " + tags.substring(0, tags.lastIndexOf("/")));
        } else {
            tagText.setText("标签 ： " + "未知");
        }

        // With an empty uploaderAvatar the avatar view is left as it was.
        if (!TextUtils.isEmpty(appInfo.uploaderAvatar)) {
            avatar.setImageURI(Uri.parse(appInfo.uploaderAvatar));
        }
        ownerName.setText(appInfo.uploaderName);

        // Integer division turns the elapsed milliseconds into whole days. Under 30 days prints
        // days, over 365 prints whole years, and anything from 30 to 365 prints 30-day months. For
        // example, 45 days gives 1 month and 400 days gives 1 year.
        long now = System.currentTimeMillis();
        long time = now - appInfo.releaseTime;
        time = time / (24 * 3600 * 1000);
        if (time < 30) {
            timeText.setText(time + "天前上传");
        } else if (time > 365) {
            timeText.setText(time / 365 + "年前上传");
        } else {
            timeText.setText(time / 30 + "个月前上传");
        }

        // Actors are joined one per line and the final newline is trimmed; an empty list shows the
        // unknown label.
        if (appInfo.actors.size() > 0) {
            String actors = "";
            for (String actor : appInfo.actors) {
                actors += actor + "\n";
            }
            actorsText.setText(actors.substring(0, actors.lastIndexOf("\n")));
        } else {
            actorsText.setText("未知");
        }

        descText.setText("简介 ：" + appInfo.desc);
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    private String formatTime(long time) {
        return new SimpleDateFormat("yyyy/mm/dd hh:mm:ss").format(new Date(time));
    }

    /**
     * Opens another MovieActivity for the given item, passing it under the same "appinfo" key that
     * initData reads, with a slide transition.
     */
    private void openDetail(AppInfo appInfo) {
        Intent intent = new Intent(this, MovieActivity.class);
        intent.putExtra("appinfo", appInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

    /**
     * After this flag is set, onResult drops any response that arrives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;

    }

    //views
    private SimpleDraweeView blurImage;
    private SimpleDraweeView iconImage;
    private ImageView playButton;
    /**
     * modeToggle, descText, expandArrow, visible and appInfo are package-private, so classes in
     * this package, including the listeners given this activity, can reach them.
     */
    CheckedTextView modeToggle;

    private TextView scoreText;
    private TextView nameText;
    private TextView yearText;
    private TextView tagText;
    private TextView actorsText;
    TextView descText;
    ImageView expandArrow;
    boolean visible = true;

    private SimpleDraweeView avatar;
    private TextView ownerName;
    private TextView timeText;

    private SimpleDraweeView item1Cover;
    private TextView item1Title;
    private ImageView item1Badge;
    private TextView item1Score;

    private SimpleDraweeView item2Cover;
    private TextView item2Title;
    private ImageView item2Badge;
    private TextView item2Score;

    private SimpleDraweeView item3Cover;
    private TextView item3Title;
    private ImageView item3Badge;
    private TextView item3Score;

    /**
     * Set from the intent in initData and replaced by the fetched record in case 2. The requests,
     * the header and openDetail's callers all depend on it.
     */
    AppInfo appInfo;

    private boolean destroyed = false;
}
