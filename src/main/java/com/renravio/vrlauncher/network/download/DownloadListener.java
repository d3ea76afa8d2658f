/*
 * Callbacks that a downloader reports to, each keyed by the download's URL string.
 */
package com.renravio.vrlauncher.network.download;

public interface DownloadListener {
    void onFinished(String url);

    void onProgress(String url, int loaded, int total);

    void onMessage(String url, String msg);
}
