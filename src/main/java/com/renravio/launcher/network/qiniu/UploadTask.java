/*
 * Runnable for one upload: creates a fresh BreakPointUpload, registers the owning service as its
 * listener, then uploads filePath with the given params.
 */
package com.renravio.launcher.network.qiniu;

import java.util.Map;

/**
 * Description: 七牛上传线程
 */
class UploadTask implements Runnable{
    final UploadService service;
    final String filePath;
    final Map params;

    UploadTask(UploadService service,String filePath, Map params){
        this.service = service;
        this.filePath = filePath;
        this.params = params;
    }

    @Override
    public void run() {
        BreakPointUpload breakPointUpload = new BreakPointUpload();
        breakPointUpload.creatUploadManager();
        breakPointUpload.addUploadListener(service);
        breakPointUpload.uploadFile(filePath,filePath,"",params);
    }
}
