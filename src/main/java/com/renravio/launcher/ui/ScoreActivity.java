/*
 * Lets the user rate an app passed in the intent's appinfo extra. The screen shows the app's
 * preview images and title, preloads the rating view, and the confirm button posts the rating to
 * the score endpoint with task id 0; the result and status callbacks do nothing.
 */
package com.renravio.launcher.ui;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.renravio.launcher.R;
import com.renravio.launcher.model.BaseValue;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.LauncherActivity;
import com.renravio.launcher.ui.widget.RatingView;
import com.renravio.launcher.ui.widget.banner.ImageBannerView;

import java.util.Map;

/**
 * 打分界面
 */
public class ScoreActivity extends LauncherActivity{
    private ImageBannerView bannerView;
    private TextView nameText;
    private TextView confirmButton;

    RatingView ratingView;
    /**
     * Rating shown before the app's own score is applied. initViews sets it and initData sets it
     * again.
     */
    int defaultRating = 10;

    AppInfo appInfo;

    /**
     * Posts the app id and score as strings to the score endpoint, running the request on the
     * shared handler with task id 0.
     */
    private void submitScore(int score){
        RequestModel<BaseValue> model = new RequestModel<>(new BaseValue());
        ApiRequest apiRequest = new ApiRequest(ApiUrls.SUBMIT_SCORE);
        apiRequest.usePost();
        Map<String,String> param = new ArrayMap<>();
        param.put("appId",appInfo.id + "");
        param.put("score",score + "");
        apiRequest.setParams(param);
        model.setRequest(apiRequest);

        RequestTask<BaseValue> task = new RequestTask<>(handler, 0, model);
        task.start();
    }

    @Override
    protected void onResult(int taskId, Object response) {

    }

    @Override
    protected void onStatusText(int taskId,String msg){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    protected void initViews() {
        bannerView = (ImageBannerView)findViewById(R.id.viewpager);
        nameText = (TextView)findViewById(R.id.name);
        confirmButton = (TextView)findViewById(R.id.confirm);
        ratingView = (RatingView)findViewById(R.id.comment);
        ratingView.setStarSize(43,19);
        ratingView.setRating(defaultRating);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is truncated to an int, so a rating of 7.5 is sent as 7.
                submitScore((int)ratingView.getRating());
            }
        });
    }

    @Override
    protected void initData() {

        appInfo = (AppInfo)getIntent().getSerializableExtra("appinfo");
        ratingView.setRating(defaultRating);
        // A positive user score replaces the default and makes the rating view non-clickable. A
        // score of 0 enables rating below; a negative score takes neither branch and keeps the
        // default.
        if(appInfo.userScore > 0){
            ratingView.setRating(appInfo.userScore);
            ratingView.setClickable(false);
        }
        // The preview list is copied into an array sized to the list.
        bannerView.setImages(null,appInfo.previewsAccess.toArray(new String[appInfo.previewsAccess.size()]));
        nameText.setText(appInfo.mainTitle);

        if(appInfo.userScore == 0) {
            ratingView.setClickable(true);
            ratingView.setOnRatingListener(new RatingView.OnRatingListener() {
                @Override
                public void onRating(float rating) {
                    // A rating above 0.5 stops the banner's automatic paging, and a rating of 0.5
                    // or less starts it again.
                    if(rating > 0.5) {
                        bannerView.stopAutoRun();
                    }else{
                        bannerView.startAutoRun();
                    }
                }
            });
        }
    }

    @Override
    protected String getTitleText() {
        return "打分";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerView.release();
    }
}
