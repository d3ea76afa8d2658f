/*
 * Builds one UploadManager lazily through the subclass hook, then starts a qiniu put for a file.
 * Progress and completion are passed to every registered listener. The listener list lives as long
 * as the object and is shared by all uploads it starts, so each listener hears about every file
 * and tells them apart by key.
 */
package com.renravio.vrlauncher.network.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads a file to qiniu; subclasses choose how the UploadManager is made.
 */
public abstract class Upload {

    private UploadManager uploadManager;
    /**
     * Read at each callback, so a listener added while an upload is running also receives that
     * upload's later callbacks.
     */
    private List<IUploadListener> uploadListeners = new ArrayList<>();

    protected abstract UploadManager creatUploadManager();

    public void addUploadListener(IUploadListener listener) {
        uploadListeners.add(listener);
    }

    public void uploadFile(String filePath, String key, String token, Map<String, String> params) {
        // Created on the first upload only and reused for every later one.
        if (uploadManager == null) {
            uploadManager = creatUploadManager();
        }
        UploadOptions options = new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                for (IUploadListener listener : uploadListeners) {
                    listener.uploadProgress(key, percent);
                }
            }
        }, null);
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                for (IUploadListener listener : uploadListeners) {
                    // Every listener gets the same outcome: info.isOK() as the success flag, plus
                    // info.error and the server's JSON response.
                    listener.uploadStat(key, info.isOK(), info.error, response);
                }
            }
        }, options);
    }
}
