/*
 * Abstract base for the app's fragments, mirroring BaseActivity. The view comes from getLayoutId,
 * and initView and initData run once the host activity has been created. A Handler built in the
 * instance initializer feeds FragmentMessageHandler's typed hooks. Lifecycle calls are logged and
 * reported to StatTracker, and onDestroy hands the fragment to the app's RefWatcher and drops any
 * pending handler work.
 */
package com.renravio.vrlauncher.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ToastUtil;

import java.util.List;

/**
 * 基本的Fragment类
 */
public abstract class BaseFragment extends Fragment {

    public boolean isShown;
    public Handler uiHandler;

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * 获取要显示的布局
     *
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
     * The cast is unchecked and takes whatever type the caller assigns to. getView() is null
     * before onCreateView and after onDestroyView, so call this only while the view exists.
     */
    public <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    protected void onIntMessage(int msgId, int msg) {
    }

    protected void onTextMessage(int msgId, int arg2, String msg) {

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    protected void onObjectMessage(int msgId, Object msg) {
    }

    protected void onHandleMessage(Message msg) {

        if (msg.what <= 3) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_* attributes on the layout's root are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logTagged(TAG, "onActivityCreated");
        // Runs after onCreateView, so findView works inside initView and initData.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logTagged(TAG, "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logTagged(TAG, "onResume");
        StatTracker.trackResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatTracker.trackPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NcyApp.getRefWatcher(getActivity()).watch(this);

        // Removes every pending message and runnable, so none of them reach the fragment after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void onTagsLoaded(List<Tag> tagList) {

    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    {
        // The instance initializer runs before any constructor body, so uiHandler exists as soon
        // as the fragment is built. It binds to the Looper of the constructing thread.
        this.isShown = false;
        this.uiHandler = new Handler(new FragmentMessageHandler(this));
    }
}
