/*
 * An Upload variant whose creatUploadManager override builds a default Qiniu UploadManager.
 */
package com.renravio.vrlauncher.network.qiniu;

import com.qiniu.android.storage.UploadManager;

public class NormalUpload extends Upload {
    @Override
    protected UploadManager creatUploadManager() {
        return new UploadManager();
    }
}
