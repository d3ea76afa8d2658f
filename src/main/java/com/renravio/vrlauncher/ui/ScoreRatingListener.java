/*
 * Keeps ScoreActivity's defaultScore in step with the rating widget, so ScoreSubmitListener
 * submits the last score the user picked.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.ui.widget.RatingView;

class ScoreRatingListener implements RatingView.OnRatingChangedListener{

    final ScoreActivity activity;

    ScoreRatingListener(ScoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(int score) {
        activity.defaultScore = score;
    }
}
