/*
 * Adapts RequestModel's ModelListener callbacks to an IUnityDataListener. The constructor makes
 * the command the model's listener. execute starts the model only while no request is running, and
 * both callbacks clear the running flag before forwarding, so the same command can be executed
 * again once a result has arrived.
 */
package com.zenbevio.data;

import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.ModelListener;
import com.renravio.vrlauncher.model.RequestModel;

public class UnityCommand<V extends DataModel> implements ModelListener<V>{

    public static final int MSG_PROGRESS_UPDATED = 3;
    public static final int MSG_SUCCESSED = 1;
    public static final int MSG_FAILED = 2;

    private RequestModel mModel;
    private IUnityDataListener mListener;
    private volatile boolean isRunning = false;

    private synchronized void setTaskStatus(boolean status)
    {
        isRunning = status;
    }

    public UnityCommand(RequestModel model, IUnityDataListener listener) {
        this.mModel = model;
        this.mModel.setListener(this);
        this.mListener = listener;
    }

    public void execute() {
        // A second call while a request is running is ignored, not queued.
        if(!isRunning){
            setTaskStatus(true);
            mModel.execute();
        }

    }

    /**
     * Detaches from the model and drops it; execute must not be called afterwards, because mModel
     * is then null.
     */
    public void release() {
        mModel.clearListener();
        mModel = null;
  }

  @Override
  public void onModelFailed(int what, String msg) {
      setTaskStatus(false);
      mListener.onFailed(msg);
  }

    @Override
    public void onModelSuccessed(DataModel data)
    {
        setTaskStatus(false);
        mListener.onSuccess(data);
    }

    public void onProgressUpdated(long progress, long total)
    {
    }
}
