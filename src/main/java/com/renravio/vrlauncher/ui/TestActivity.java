/*
 * Phone check screen that scores how well the device suits VR. onResume rates screen height, adds
 * points for the floating-window permission and, when a gyroscope is present, shows a coloured
 * total and an estimated percentile; without one it shows an error text. initView binds the views
 * and attaches listener classes from this package, which can reach the package-private methods and
 * fields. Because scoring runs in onResume, it is redone each time the screen comes back, for
 * example after a settings screen.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseActivity;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.PermissionChecker;
import com.renravio.vrlauncher.util.ScreenUtil;

/**
 * 体験
 */
public class TestActivity extends BaseActivity {

    /**
     * Opens VRDetailActivity with the same transition pair as the other screens in this package;
     * it is package-private, so the listener classes here can reach it.
     */
    final void openVrDetail() {
        startActivity(new Intent(TestActivity.this, VRDetailActivity.class));
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

    /**
     * Opens FloatWindownSettingActivity with the same transition pair as openVrDetail.
     */
    final void openFloatWindowSetting() {
        startActivity(new Intent(TestActivity.this, FloatWindownSettingActivity.class));
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_layout;
    }

    private static final String TAG = TestActivity.class.getSimpleName();

    private TextView experienceButton;
    private TextView contentText;
    private TextView scoreText;
    private TextView detailText;
    private TextView viewScore;
    private TextView systemScore;
    /**
     * performanceArrow, performanceLayout, systemArrow and systemLayout are package-private, so
     * the toggle listeners can reach them; onResume also expands both layouts when there is no
     * gyroscope.
     */
    CheckedTextView performanceArrow;
    private TextView performanceScore;
    LinearLayout performanceLayout;
    CheckedTextView systemArrow;
    LinearLayout systemLayout;
    private RelativeLayout traceLayout;
    private RelativeLayout viewLayout;
    private RelativeLayout switcherLayout;
    private TextView viewCondition;
    private TextView traceCondition;
    private TextView switcherCondition;
    private TextView switcherScore;
    private ImageView promoteImage;
    private TextView openButton;

    private TextView goButton;
    private TextView traceRatio;

    /**
     * Every field that onResume reads is bound here. The detail text and the trace, view and
     * switcher rows share TestOpenDetailClickListener; the performance_rl and system_rl headers
     * get toggle listeners.
     */
    @Override
    protected void initView() {
        experienceButton = (TextView) findViewById(R.id.experience);
        experienceButton.setOnClickListener(new TestStartClickListener(this));

        contentText = (TextView) findViewById(R.id.text);
        scoreText = (TextView) findViewById(R.id.score);
        detailText = (TextView) findViewById(R.id.detail);
        detailText.setOnClickListener(new TestOpenDetailClickListener(this));

        performanceScore = (TextView) findViewById(R.id.performance_score);
        performanceLayout = (LinearLayout) findViewById(R.id.performance);

        performanceArrow = (CheckedTextView) findViewById(R.id.performance_arrow);
        findViewById(R.id.performance_rl).setOnClickListener(new TestPhoneCheckToggleListener(this));

        traceLayout = (RelativeLayout) findViewById(R.id.trace_rl);
        traceLayout.setOnClickListener(new TestOpenDetailClickListener(this));
        traceCondition = (TextView) findViewById(R.id.trace_condition);
        traceRatio=(TextView)findViewById(R.id.trace_ratio);
        viewLayout = (RelativeLayout) findViewById(R.id.view_rl);
        viewLayout.setOnClickListener(new TestOpenDetailClickListener(this));
        viewCondition = (TextView) findViewById(R.id.view_condition);
        viewScore = (TextView) findViewById(R.id.view_score);

        systemScore = (TextView) findViewById(R.id.system_score);
        systemLayout = (LinearLayout) findViewById(R.id.system_ll);
        systemArrow = (CheckedTextView) findViewById(R.id.system_arrow);
        findViewById(R.id.system_rl).setOnClickListener(new TestSystemCheckToggleListener(this));
        switcherLayout = (RelativeLayout) findViewById(R.id.switcher_rl);
        switcherLayout.setOnClickListener(new TestOpenDetailClickListener(this));
        promoteImage = (ImageView) findViewById(R.id.promote);
        switcherCondition = (TextView) findViewById(R.id.switcher_condition);
        switcherScore = (TextView) findViewById(R.id.switcher_score);
        openButton = (TextView) findViewById(R.id.open);
        openButton.setOnClickListener(new TestOpenSettingClickListener(this));
        goButton = (TextView) findViewById(R.id.go);
        goButton.setOnClickListener(new TestOpenEntryClickListener(this));
    }

    /**
     * If the "from" extra equals "me" in any case, the experience button, title and go button are
     * hidden, and a back button wired to TestFinishClickListener is shown. A missing extra gives
     * null, which equalsIgnoreCase treats as no match.
     */
    @Override
    protected void initData() {
        if ("me".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
            experienceButton.setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.GONE);
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            findViewById(R.id.back).setOnClickListener(new TestFinishClickListener(this));
            goButton.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local shadows the field; this.viewScore is the TextView. Height maps to 40, 20 or
        // 10 points, and then 20 more are added, giving 60, 40 or 30; for example, a height of
        // 1920 gives 20 + 20 = 40.
        int viewScore = 0;
        int screenHeight = ScreenUtil.getScreenHeight(TestActivity.this);
        Logger.logTagged(TAG,"screenHeight:"+screenHeight);
        if (screenHeight >= 2000) {
            viewScore = 40;
        } else if (screenHeight >= 1080) {
            viewScore = 20;
        } else {
            viewScore = 10;
        }
        viewScore += 20;
        this.viewScore.setText(viewScore + "分");

        // Only 60 reaches 51, 40 lands in the middle band, and 30 in the lowest.
        if (viewScore >= 51) {
            viewCondition.setText("体验：优");
        } else if (viewScore > 30) {
            viewCondition.setText("体验：良");
        } else {
            viewCondition.setText("体验：一般");
        }

        // The floating-window permission adds 50, or 20 without it, so totals run from 50 to 110;
        // for example, 40 + 50 = 90.
        int totalScore = viewScore;
        if (PermissionChecker.hasFloatPermission()) {
            promoteImage.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            systemScore.setText("50分");
            switcherCondition.setText("已开启");
            switcherScore.setText("50分");
            totalScore += 50;
        } else {
            promoteImage.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.VISIBLE);
            systemScore.setText("20分");
            switcherCondition.setText("未开启");
            switcherScore.setText("20分");
            totalScore += 20;
        }
        if (PermissionChecker.hasGyroscope()) {
            traceCondition.setText("正常使用");
            traceRatio.setText("100%");
            // The performance row shows only the screen-height score, not totalScore.
            performanceScore.setText(viewScore + "分");
            scoreText.setVisibility(View.VISIBLE);

            SpannableString spanString = new SpannableString("VR综合体验指数：" + totalScore + " 分");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fcb0ae"));
            // The prefix "VR综合体验指数：" is nine characters long, so the span starts at the first
            // digit and colours exactly the digits; for 90 it covers indices 9 to 11.
            spanString.setSpan(span, 9, 9 + Integer.toString(totalScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(spanString);
            detailText.setVisibility(View.GONE);

            // Integer division at each step: 90 / 4 = 22, 22 * 85 = 1870, 1870 / 40 = 46. Totals
            // from 50 to 110 give 25 to 57, always two digits.
            String content = "恭喜！您的手机VR体验已超过"+(totalScore/4*85/40)+"%用户";
            spanString = new SpannableString(content);
            // The prefix is fourteen characters long, so 14 to 17 covers the two digits and the
            // percent sign.
            spanString.setSpan(span, 14, 14 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            contentText.setText(spanString);
        } else {
            // Without a gyroscope the total and percentile are not set; the error colour goes on
            // the trace and performance texts, and both sections are expanded with their arrows
            // unchecked.
            detailText.setVisibility(View.VISIBLE);
            traceCondition.setText("无法使用");
            traceCondition.setTextColor(Color.parseColor("#ff8784"));
            traceRatio.setText("0%");
            traceRatio.setTextColor(Color.parseColor("#ff8784"));

            performanceScore.setText("无法使用");
            performanceScore.setTextColor(Color.parseColor("#ff8784"));
            contentText.setText("抱歉，由于你的手机缺少陀螺仪，无法进行VR体验");
            detailText.setVisibility(View.VISIBLE);
            performanceLayout.setVisibility(View.VISIBLE);
            systemLayout.setVisibility(View.VISIBLE);

            performanceArrow.setChecked(false);
            systemArrow.setChecked(false);
        }
        // The good view and go button appear only when both checks pass, and
        // TestHideGoodViewRunnable is posted on uiHandler to run 3000 ms later; otherwise goButton
        // is set to GONE.
        if (PermissionChecker.hasGyroscope() && PermissionChecker.hasFloatPermission()) {
            findViewById(R.id.good).setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new TestHideGoodViewRunnable(this), 3000);
            goButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
        }
    }
}
