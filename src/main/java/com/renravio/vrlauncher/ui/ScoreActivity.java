/*
 * Lets the user rate an app passed in as the "appinfo" intent extra, showing its preview images
 * and title. The rating starts at defaultScore 10. If the app already has a user score above zero,
 * that score is shown and the rating view is made unclickable; only a score of exactly zero
 * attaches the rating listener. submitScore posts the app id and score to the scoring URL through
 * BaseModelPresenter with request code 0. onObjectMessage and onStringMessage take no action.
 */
package com.renravio.vrlauncher.ui;

import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.ui.widget.RatingView;
import com.renravio.vrlauncher.ui.widget.banner.ImageBannerView;

import java.util.HashMap;

public class ScoreActivity extends LauncherActivity {

    private ImageBannerView banner;
    private TextView nameView;
    private TextView confirmBtn;
    RatingView ratingView;

    /**
     * Rating shown before the user picks one; it is also set in initView, before the AppInfo is
     * read.
     */
    int defaultScore = 10;
    AppInfo appInfo;


    @Override
    protected void onStringMessage(int code, String data) {

    }

    @Override
    protected void onObjectMessage(int code, Object data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    protected void initView() {

        banner = (ImageBannerView)findViewById(R.id.viewpager);
        nameView = (TextView) findViewById(R.id.name);
        confirmBtn = (TextView) findViewById(R.id.confirm);

        ratingView = (RatingView) findViewById(R.id.comment);
        ratingView.setStarSize(43, 19);
        ratingView.setRating(defaultScore);
        confirmBtn.setOnClickListener(new ScoreSubmitListener(this));

    }

    @Override
    protected void initData() {
        appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
        ratingView.setRating(defaultScore);
         // A negative userScore takes neither branch, so the default 10 stays and the view's
         // clickability is left unchanged.
         if(appInfo.userScore > 0){
             ratingView.setRating(appInfo.userScore);
             ratingView.setClickable(false);
         }

        banner.setBanners(null, appInfo.previewsAccess.toArray(new String[appInfo.previewsAccess.size()]));
        nameView.setText(appInfo.mainTitle);

        if(appInfo.userScore == 0){
            ratingView.setClickable(true);
            //点击打分
            ratingView.setRatingListener(new ScoreRatingListener(this));
        }

    }

    void submitScore(int score){
        RequestModel<DataModel> commentModel = new RequestModel<DataModel>(new DataModel());
        ApiRequest request = new ApiRequest(UrlConfig.appScoreUrl);
        request.setPost();
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings; for example, app 42 rated 8 becomes appId=42 and
        // score=8.
        params.put("appId", "" + appInfo.id);
        params.put("score", "" + score);
        request.setParams(params);
        commentModel.setRequest(request);
        new BaseModelPresenter<DataModel>(uiHandler, 0, commentModel).load();
    }

    @Override
    protected String getTitleText() {
        return "打分";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto play when the screen is destroyed.
        banner.stopAutoPlay();
    }
}
