/*
 * Holds the pull-refresh header as a container whose pixel height the list sets while the user
 * pulls, anchored to the bottom so the hint and arrow show first. setState swaps the arrow and
 * progress bar and turns the arrow with a short rotation. It remembers the last state, so a
 * repeated call with the same state does nothing and no animation restarts.
 */
package com.renravio.vrlauncher.ui.widget.xlist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.vrlauncher.R;

/**
 * Pull-refresh header of XListView. States: 0 normal, 1 ready (release to refresh), 2 refreshing.
 */
class XHeaderView extends LinearLayout {

    private static final int ROTATE_ANIM_DURATION = 180;

    private final View mContainer;
    private final ImageView mArrowImageView;
    private final View mProgressBar;
    private final TextView mHintTextView;
    private final Animation mRotateUpAnim;
    private final Animation mRotateDownAnim;

    private int mState = 0;

    XHeaderView(Context context) {
        super(context);
        // the header starts with no height; XListView grows it while the list is pulled down
        mContainer = LayoutInflater.from(context).inflate(R.layout.vw_header, this, false);
        // Height 0 rather than WRAP_CONTENT, so getVisibleHeight returns a pixel value of 0 or
        // more from the start.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        mArrowImageView = (ImageView) findViewById(R.id.header_arrow);
        mHintTextView = (TextView) findViewById(R.id.header_hint_text);
        mProgressBar = findViewById(R.id.header_progressbar);

        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        // Fill-after keeps the arrow at the rotation's end angle once the 180 ms animation stops.
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    void setState(int state) {
        if (state == mState) return;

        if (state == 2) {
            // refreshing: the progress bar takes the arrow's place
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case 0:
                // Coming back from 1 turns the arrow down again; from 2 the animation was already
                // cleared, so the arrow just shows unrotated.
                if (mState == 1) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                } else {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.header_hint_refresh_normal);
                break;
            case 1:
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mRotateUpAnim);
                mHintTextView.setText(R.string.header_hint_refresh_ready);
                break;
            case 2:
                mHintTextView.setText(R.string.header_hint_refresh_loading);
                break;
            default:
                break;
        }
        mState = state;
    }

    void setVisibleHeight(int height) {
        // Clamped because negative params heights mean MATCH_PARENT (-1) or WRAP_CONTENT (-2), not
        // sizes.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }
}
