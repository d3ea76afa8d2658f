/*
 * Submits the user's rating for an app once, updates the in-memory AppInfo and hands the score
 * back to the calling activity.
 */
package com.renravio.vrlauncher.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.util.ToastUtil;

class ScoreSubmitListener implements View.OnClickListener{

    final ScoreActivity activity;

    ScoreSubmitListener(ScoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A userScore of zero or less means the app is not yet rated; for a rated app the click
        // does nothing.
        if (activity.appInfo.userScore<=0) {
            activity.submitScore(activity.defaultScore);
            // Raising scoreCnt and storing userScore keeps the local AppInfo in line with the
            // submitted score without a reload.
            activity.appInfo.scoreCnt++;
            activity.appInfo.userScore = activity.defaultScore;
            activity.ratingView.setClickable(false);
            ToastUtil.showToast("打分成功");

            Intent intent = new Intent();
            // The caller reads the score from the "score" extra when the result is RESULT_OK.
            intent.putExtra("score",activity.defaultScore);
            activity.setResult(Activity.RESULT_OK,intent);

            activity.finish();
        }
    }
}
