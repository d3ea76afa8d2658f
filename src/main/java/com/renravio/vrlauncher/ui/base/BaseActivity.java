/*
 * Abstract base for the app's activities. onCreate sets up a title-less window with the subclass
 * layout, tints the status bar, then runs initView and initData in that order. uiHandler carries
 * typed messages to the overridable on*Message hooks and also runs the progress-dialog tasks, so
 * showProgress and dismissProgress can be called from any thread. finish clears the handler queue,
 * hides the dialog and plays the exit animation. onPause and onResume report to StatTracker, and
 * onResume may reload the login info.
 */
package com.renravio.vrlauncher.ui.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.network.download.DownloadSettings;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.util.PrefsStore;
import com.renravio.vrlauncher.util.ToastUtil;

import java.lang.reflect.Method;

/**
 * 普通Activity类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * the activity. Messages with what 1, 2 or 3 reach the typed hooks through
     * ActivityMessageHandler.
     */
    public Handler uiHandler = new Handler(new ActivityMessageHandler(this));
    /**
     * Created lazily by ShowProgressTask and reused after that. It is read and written only by
     * tasks posted to uiHandler.
     */
    ProgressDialog progressDialog;

    /**
     * 获取要显示的布局
     * @return 要显示的布局的id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 发送Int型的Handler消息
     * 通过在Activity里实现该方法获取Handler消息
     *
     * @param msgId 消息得码
     * @param msg   消息
     */
    protected void onIntMessage(int msgId, int msg) {
    }

    /**
     * 发送Text型的Handler消息
     * 通过在Activity里实现该方法获取Handler消息
     *
     * @param msgId 消息得码
     * @param msg   消息
     */
    protected void onTextMessage(int msgId, int arg2, String msg) {
        // Default for message code 2: any non-empty text becomes a toast. An override loses the
        // toast unless it calls super.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * 发送Object型的Handler消息
     * 通过在Activity里实现该方法获取Handler消息
     *
     * @param msgId 消息得码
     * @param msg   消息
     */
    protected void onObjectMessage(int msgId, Object msg) {
    }

    /**
     * 发送String型的Handler消息
     * 通过在Activity里实现该方法获取Handler消息
     *
     * @param msgId 消息得码
     * @param msg   消息
     */
    protected void onStringMessage(int msgId, String msg) {
    }

    /**
     * 统一处理Handler消息
     *
     * @param msg Handler消息
     */
    protected void onHandleMessage(Message msg) {

        if (msg.what <= 3) {

        }
    }

    /**
     * 显示转菊花Loading框
     */
    public void showProgress(String hintInfo) {
        // The hint only applies when the dialog is first created. Later calls re-show the existing
        // dialog with its original text.
        uiHandler.post(new ShowProgressTask(this, hintInfo));
    }

    @Override
    public void finish() {
        super.finish();
        // The queue is cleared before dismissProgress posts its task, so the dismissal still runs.
        // In the reverse order, that task would be removed along with everything else.
        uiHandler.removeCallbacksAndMessages(null);
        dismissProgress();
        overridePendingTransition(R.anim.still_when_right, R.anim.roll_left);
    }

    /**
     * 获取当前的Activity
     * @return FragmentActivity
     */
    public FragmentActivity getActivity() {
        return this;
    }

    public void dismissProgress() {
        uiHandler.post(new DismissProgressTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(getLayoutId());

        Window window = this.getWindow();
        window.setBackgroundDrawable(null);

        //通过反射来设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Method method = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(window,Color.parseColor("#ff9bcf"));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Runs after setContentView, so subclasses can look up their views. Setup that a subclass
        // adds after super.onCreate, such as TitleBarActivity.initTitleBar, has not run yet at
        // this point.
        initView();
        initData();
    }

    /**
     * Activity暂停时发送统计数据
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatTracker.trackPause(this);
        if (DownloadSettings.getInstance().isLauncherOpened()) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the flag that HallClickListener sets before opening the launcher, once this
        // activity restarts.
        DownloadSettings.getInstance().setLauncherOpened(false);
    }

    /**
     * Activity恢复时发送统计数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatTracker.trackResume(this);
        // Reloads Info when the prefs hold the saved key but Info reports no login.
        if (PrefsStore.getInstance().contains("infomation")
                && !Info.getInstance().hasLogin()) {
            Info.getInstance().initInfo();
        }

    }
}
