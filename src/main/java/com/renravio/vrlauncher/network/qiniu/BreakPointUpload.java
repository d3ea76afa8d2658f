/*
 * An Upload variant whose creatUploadManager override supplies no UploadManager and returns null.
 */
package com.renravio.vrlauncher.network.qiniu;

import com.qiniu.android.storage.UploadManager;

public class BreakPointUpload extends Upload {
    @Override
    protected UploadManager creatUploadManager() {
        return  null;
    }
}
