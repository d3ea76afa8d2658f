/*
 * Callbacks for an upload keyed by its file key: a final status with a message and JSON, and
 * progress updates.
 */
package com.renravio.vrlauncher.network.qiniu;

import org.json.JSONObject;

public interface IUploadListener {
    void uploadStat(String key, boolean ifSuccess, String message, JSONObject jsonObject);

    void uploadProgress( String key, double percent);
}
