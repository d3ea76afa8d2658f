/*
 * Bridges download callbacks to UpdateService by turning each one into a handler message:
 * completion, a percentage for progress, or failure for any other message.
 */
package com.renravio.vrlauncher.network.update;

import com.renravio.vrlauncher.network.download.DownloadListener;

class DownloadProgressListener implements DownloadListener {
    final UpdateService service;

    DownloadProgressListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onFinished(String url) {
        service.sendMessage(UpdateService.messageComplete, 0);
    }

    @Override
    public void onProgress(String url, int finished, int length) {
        // Multiplying as a long keeps large byte counts from overflowing int: 50,000,000 of
        // 100,000,000 bytes gives 5,000,000,000 / 100,000,000 = 50.
        service.sendMessage(UpdateService.messageProgress, (int) (finished * 100L / length));
    }

    @Override
    public void onMessage(String url, String msg) {
        service.handler.sendEmptyMessage(UpdateService.messageFailed);
    }
}
