/*
 * Star rating row of five ImageViews from R.layout.rating. setRating picks their images from the
 * score, setStarSize resizes and spaces them, and onTouchEvent turns a touch into a new score. The
 * rating field holds the last score set, so a touch giving the same score neither redraws nor
 * notifies the listener.
 */
package com.renravio.vrlauncher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renravio.vrlauncher.R;

/**
 * Five stars showing a score from 0 to 10 (each star is 2 points, half stars for odd scores).
 * When clickable, touching a star sets the score to that star and tells the listener.
 */
public class RatingView extends LinearLayout {

    public interface OnRatingChangedListener {
        void onRatingChanged(int score);
    }

    /**
     * Filled in the constructor from the inflated layout; every method expects all five to be
     * present.
     */
    private final ImageView[] stars = new ImageView[5];
    private int rating;
    private OnRatingChangedListener ratingListener;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rating, this, true);
        stars[0] = (ImageView) findViewById(R.id.rating_1);
        stars[1] = (ImageView) findViewById(R.id.rating_2);
        stars[2] = (ImageView) findViewById(R.id.rating_3);
        stars[3] = (ImageView) findViewById(R.id.rating_4);
        stars[4] = (ImageView) findViewById(R.id.rating_5);
        // Every star starts unselected.
        setRating(0);
    }

    /**
     * Stores the score without bounds. Star i (counting from 0) is full when score >= 2(i+1) and
     * half when score == 2i+1. Example: 7 gives stars 0–2 full (7 >= 2, 4, 6), star 3 half (7 ==
     * 7) and star 4 empty. Scores above 10 fill all five; negative scores leave all empty.
     */
    public void setRating(int score) {
        rating = score;
        for (int i = 0; i < stars.length; i++) {
            if (score >= (i + 1) * 2) {
                stars[i].setImageResource(R.drawable.rating_select);
            } else if (score == i * 2 + 1) {
                stars[i].setImageResource(R.drawable.rating_halfselect);
            } else {
                stars[i].setImageResource(R.drawable.rating_unselect);
            }
        }
    }

    /**
     * @param size   star width and height, in dp
     * @param margin space between two stars, in dp
     */
    public void setStarSize(int size, int margin) {
        // Converts dp to pixels with the display density and truncates to an int; for example, 20
        // dp at density 1.5 becomes 30 px.
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        for (int i = 0; i < stars.length; i++) {
            // The cast holds because children of a LinearLayout get LinearLayout.LayoutParams,
            // which extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stars[i].getLayoutParams();
            lp.width = sizePx;
            lp.height = sizePx;
            // No margin before the first star, so the row is 5 × size + 4 × margin wide.
            lp.leftMargin = i == 0 ? 0 : marginPx;
            stars[i].setLayoutParams(lp);
        }
    }

    public void setRatingListener(OnRatingChangedListener listener) {
        ratingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled only when the view is clickable; otherwise only the superclass sees the event.
        if (isClickable()) {
            // the star under the finger (or the last one left of it) gives the score
            int star = 0;
            int[] location = new int[2];
            // Starts at 1 because star 0 is the default, so a touch left of star 1's left edge
            // scores 2. Each later star whose left edge is at or left of the finger's raw screen X
            // replaces the choice, so the rightmost such star wins.
            for (int i = 1; i < stars.length; i++) {
                stars[i].getLocationOnScreen(location);
                if (event.getRawX() >= location[0]) {
                    star = i;
                }
            }
            // A touch gives only whole stars: even scores from 2 to 10, never 0 or a half star.
            int score = (star + 1) * 2;
            // Runs for every touch event, moves included, so dragging changes the score as the
            // finger crosses star edges.
            if (score != rating) {
                setRating(score);
                if (ratingListener != null) {
                    ratingListener.onRatingChanged(score);
                }
            }
        }
        // The superclass still gets the event, so click handling and pressed state keep working.
        return super.onTouchEvent(event);
    }
}
