/*
 * Runs on HttpDownloader's pool and connects until a 200 status is returned or the owner's retries
 * run out. It then streams the body through saveStream and calls onFinished. Any IOException,
 * including running out of retries, is reported through onMessage instead.
 */
package com.renravio.vrlauncher.network.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class StreamSaveTask implements Runnable {
    final String folder;
    final String fileName;
    final HttpDownloader owner;

    StreamSaveTask(HttpDownloader owner, String folder, String fileName) {
        this.owner = owner;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = owner.openConnection(owner.url);
            // Each getResponseCode call performs the request; with retryCount 2 there are at most
            // three attempts before the IOException.
            while (200 != conn.getResponseCode()) {
                if (owner.retryCount > 0) {
                    conn = owner.openConnection(owner.url);
                    owner.retryCount--;
                } else {
                    // retries exhausted
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
            }

            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            owner.saveStream(folder, fileName, in, total);
            // Closed only on success; an exception from saveStream skips this line.
            in.close();
            owner.listener.onFinished(owner.url);

        } catch (IOException e) {
            e.printStackTrace();
            owner.listener.onMessage(owner.url, "视频下载失败...");
        }
    }
}
