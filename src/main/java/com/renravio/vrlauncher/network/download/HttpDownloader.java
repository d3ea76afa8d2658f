/*
 * Fetches a URL into a file without resuming. download checks the network and queues a
 * StreamSaveTask on a shared static pool. The task opens connections through openConnection,
 * retries on a non-200 status and hands the body to saveStream, which reports each read to the
 * listener. The listener is called without a null check, so setListener must come before download.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.util.FileUtils;
import com.renravio.vrlauncher.util.NetworkState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpDownloader {
    /**
     * This pool is shared by every instance: up to 10 threads with 3 queued tasks. When all are
     * busy, the oldest queued task is dropped silently and its listener is never called.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 500,
            TimeUnit.MILLISECONDS, new ArrayBlockingQueue(3), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * This is an instance field that StreamSaveTask decrements, so repeated downloads through the
     * same object share the two retries.
     */
    int retryCount = 2;
    DownloadListener listener;
    String url;

    public HttpDownloader(String url) {
        this.url = url;
    }


    HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(60000);
        return conn;
    }

    final void saveStream(String dir, String fileName, InputStream in, int total) throws IOException {
        // Writes nothing unless the SD card is mounted, and throws an IOException instead.
        if (FileUtils.isSdCardMounted()) {
            FileOutputStream out = null;
            try {
                File file = FileUtils.createFile(dir, fileName);
                byte[] buffer = new byte[8192];
                out = new FileOutputStream(file);
                int loaded = 0;
                while (true) {
                    int read;
                    if (-1 != (read = in.read(buffer))) {
                        out.write(buffer, 0, read);
                        out.flush();
                        loaded += read;
                        // total is passed through unchanged and is -1 when the server gave no
                        // length.
                        listener.onProgress(url, loaded, total);
                    } else {
                        break;
                    }
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } else {
            throw new IOException("sd卡未挂载 ...");
        }

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(String dir, String fileName) {
        if (!NetworkState.getInstance().isActiveNetworkConnected()) {
            listener.onMessage(url, "网络未连接...");
            return;
        }
        executor.execute(new StreamSaveTask(this, dir, fileName));
    }

}
