/*
 * Shows the install screen in two mirrored halves: left and right text views carry the same
 * messages beside the doubled animation from InstallSurfaceView. Callers add the animation with
 * showAnimation and remove it with removeAnimation. They then call showSuccess or showFailure,
 * which set the status text and start a countdown on the handler. Each tick updates both countdown
 * labels; at zero it calls the registered InstallListener. Both window callbacks reapply the
 * hide-navigation and fullscreen flags.
 */
package com.renravio.launcher.install;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;
import com.renravio.launcher.ui.widget.WidgetHelper;

import org.galvodex.autoinstaller.util.SettingsUtil;

public class InstallView extends LinearLayout {

    TextView finishLeft;
    TextView finishRight;
    private Context context;
    private FrameLayout animationContainer;
    private TextView installingLeft;
    private TextView installingRight;
    InstallListener listener;

    private WidgetHelper helper = new WidgetHelper();

    /**
     * Seconds left before returning; read by showSuccess and showFailure for the first label and
     * decremented only by the handler.
     */
    int countdown = 5;
    /**
     * Created without a Looper argument, so its messages run on the looper of the thread that
     * constructs the view. Each message is one tick: starting at 5, the ticks show 4, 3, 2, 1, 0,
     * and the fifth tick calls onFinish instead of posting again.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            countdown--;
            finishLeft.setText(String.format("正在返回游戏大厅\n%d", countdown));
            finishRight.setText(String.format("正在返回游戏大厅\n%d", countdown));
            if (countdown != 0) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Called without a null check, so setListener must run before the countdown
                // reaches zero.
                listener.onFinish();
            }
            return false;
        }
    });

    public InstallView(Context context) {
        this(context, null);
    }

    public InstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public InstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the lookups below search this view's own tree.
        View root = LayoutInflater.from(context).inflate(R.layout.install_layout, this);
        animationContainer = (FrameLayout) root.findViewById(R.id.animation);
        installingLeft = (TextView) root.findViewById(R.id.left_installing);
        installingRight = (TextView) root.findViewById(R.id.right_installing);
        finishLeft = (TextView) root.findViewById(R.id.left_finish);
        finishRight = (TextView) root.findViewById(R.id.right_finish);
    }

    /**
     * Each call adds another InstallSurfaceView; its animation thread starts only once the view is
     * attached and its surface is created.
     */
    public void showAnimation() {
        //添加进去吧
        InstallSurfaceView view = new InstallSurfaceView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(0);
        animationContainer.addView(view);
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    /**
     * Removing the surface view destroys its surface, and that callback stops the animation
     * thread.
     */
    public void removeAnimation() {
        animationContainer.removeAllViews();
    }

    public void showSuccess() {
        //改变文字
        installingLeft.setText("安装完毕，您可以在“我的游戏”\n中找到已安装的游戏");
        installingRight.setText("安装完毕，您可以在“我的游戏”\n中找到已安装的游戏");

        // The label shows the current count right away; the handler's first tick arrives one
        // second later.
        String msg = String.format("正在返回游戏大厅\n%d", countdown);
        finishLeft.setText(msg);
        finishLeft.setVisibility(View.VISIBLE);
        finishRight.setText(msg);
        finishRight.setVisibility(View.VISIBLE);

        handler.sendEmptyMessageDelayed(0, 1000);

    }

    public void showFailure() {
        // 这里需要提示用户开启辅助功能
        if (SettingsUtil.isAccessibilitySettingsOn(NcyApp.getInstance())) {
            installingLeft.setText("由于系统原因自动安装失败，\n请自行手动安装");
            installingRight.setText("由于系统原因自动安装失败，\n请自行手动安装");
        } else {
            installingLeft.setText("辅助功能未开启，\n请到“我的”手机检测中去开启");
            installingRight.setText("辅助功能未开启，\n请到“我的”手机检测中去开启");
        }

        String msg = String.format("正在返回游戏大厅\n%d", countdown);
        finishLeft.setText(msg);
        finishLeft.setVisibility(View.VISIBLE);
        finishRight.setText(msg);
        finishRight.setVisibility(View.VISIBLE);

        handler.sendEmptyMessageDelayed(0, 1000);

    }

    public interface InstallListener {
        void onFinish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // SYSTEM_UI_FLAG_IMMERSIVE exists from API 19, so older versions get only hide-navigation
        // and fullscreen. The flags are set again on each focus change because the system clears
        // hide-navigation when the user touches the screen outside immersive mode.
        if (Build.VERSION.SDK_INT >= 19) {
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        } else {
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (Build.VERSION.SDK_INT >= 19) {
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        } else {
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }
}
