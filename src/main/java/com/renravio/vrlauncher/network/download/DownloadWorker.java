/*
 * Runs one resumable HTTP download for a DownloadInfo on a background thread. The size of any
 * partial file on disk sets a Range header. A 200 answer restarts the file from zero, while a 206
 * answer appends to it. The body is copied in 4 KB chunks that advance mCurrentBytes, report
 * progress every 20 chunks and check after each chunk whether to stop. Whatever happens, the
 * finally block in run decides the outcome: a complete file is unzipped or moved and reported to
 * DownloadManager as complete, and an incomplete one is persisted unless it was deleted.
 */
package com.renravio.vrlauncher.network.download;

import android.os.Process;
import android.text.TextUtils;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.FileUtils;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadWorker implements Runnable {

    private static final String TAG = DownloadWorker.class.getSimpleName();
    /**
     * Counts chunks written so far; reportProgress notifies only when this is a multiple of 20, so
     * at most 20 × 4096 = 81920 bytes pass between notifications.
     */
    private int progressCounter = 0;
    /**
     * Set only after the response body was read to its end without an exception; it lets run treat
     * a download with no known size (mTotalBytes 0) as complete.
     */
    private boolean transferred = false;
    /**
     * Shared with DownloadManager; this worker writes mAddress, mCurrentBytes, mTotalBytes, mEtag
     * and mHasActiveThread, and reads mStatus and mDeleted while the transfer runs.
     */
    private DownloadInfo downloadInfo;

    public DownloadWorker(DownloadInfo info) {
        this.downloadInfo = info;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Logger.logTagged(TAG, "apkurl:" + downloadInfo.mAddress + " title:" + downloadInfo.mTitle);

        // This return comes before the try, so the finally block does not run: no manager callback
        // is made and mHasActiveThread is left as it was.
        if (TextUtils.isEmpty(downloadInfo.mAddress)) return;
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        // A read that stalls for more than 60 s throws an IOException, which transferData turns
        // into a DownloadException with code -1.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpClient client = new DefaultHttpClient(params);
        // The address with spaces removed is written back into the shared info, so later users see
        // the same string that is requested.
        downloadInfo.mAddress = downloadInfo.mAddress.replaceAll(" ", "");
        HttpGet request = new HttpGet(downloadInfo.mAddress);
        try {
            performDownload(client, request);
            // Reached only when performDownload returns normally; a stop or failure skips the
            // sync.
            syncAndClose();
        } catch (DownloadException e) {
            request.abort();
            e.printStackTrace();
            Logger.logTagged(TAG, "failure:" + e.code);
        } catch (Exception e) {
            request.abort();
            e.printStackTrace();
        } finally {
            // finished when all the bytes are in, or, the size unknown, when a success answer was read to its end
            if (downloadInfo.mCurrentBytes >= downloadInfo.mTotalBytes && (downloadInfo.mTotalBytes > 0 || transferred)) {
                // Example: with 5000 of 5000 bytes the file is complete; with no Content-Length
                // (total 0), 3000 bytes read and transferred true, it is complete too; with total
                // 0 and a stop before the end, it is not. The branch is chosen by mApkUrl, even
                // though the request went to mAddress.
                if (downloadInfo.mApkUrl.endsWith("zip")) {
                    unzipAndMove(downloadInfo);
                } else {
                    moveToVideoDir(downloadInfo);
                }
                // Called only after the file has been unzipped or moved, so the manager sees the
                // file at its final place.
                DownloadManager.getInstance().onDownloadComplete(downloadInfo);
            } else if (!downloadInfo.mDeleted) {
                // A paused or failed download keeps its progress through the manager; a deleted
                // one is not written back.
                DownloadManager.getInstance().persistAndNotify(downloadInfo);
            }
            Logger.logTagged(TAG, "exit");
            // Set in finally, so it is cleared on every path that entered the try, including a
            // stop.
            downloadInfo.mHasActiveThread = false;
        }
    }

    /**
     * Opens the download file in append mode, so no bytes are truncated, only to force its
     * descriptor to storage with sync; every failure is ignored.
     */
    private void syncAndClose() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(AppItemBinder.getDownloadPath(downloadInfo), true);
            out.getFD().sync();
        } catch (FileNotFoundException e) {
        } catch (SyncFailedException e) {
        } catch (IOException e) {
        } catch (RuntimeException e) {
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * Only a VIDEO-type download is moved into LocalPath.VIDEO_DOWNLOAD under its own file name;
     * other types stay at the download path. A failure to create the folder is only logged, and
     * the rename is still tried.
     */
    private void moveToVideoDir(DownloadInfo info) {
        File downloadFile = new File(AppItemBinder.getDownloadPath(info));
        File des = null;
        if (info.mApkType.equalsIgnoreCase("VIDEO")) {
            des = new File(LocalPath.VIDEO_DOWNLOAD + downloadFile.getName());
        }
        Logger.logTagged(TAG, "des:" + des + "  src:" + downloadFile);

        if (des != null) {
            if (!des.getParentFile().exists()) {
                try {
                    FileUtils.makeDirs(des.getParent());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            downloadFile.renameTo(des);
        }
    }

    /**
     * mCurrentBytes advances only after the write returns, so it counts just the bytes that were
     * handed to the file.
     */
    private void writeChunk(FileOutputStream out, byte[] data, int read) throws IOException {
        try {
            out.write(data, 0, read);
            downloadInfo.mCurrentBytes += read;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Content-Length is the length of this response body only, so the bytes already counted are
     * added: 3000 on disk plus a 206 with Content-Length 7000 gives mTotalBytes 10000. A missing
     * header leaves mTotalBytes unchanged.
     */
    private void readResponseHeaders(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Length");
        if (header != null) downloadInfo.mTotalBytes = Integer
                .parseInt(header.getValue()) + downloadInfo.mCurrentBytes;
        header = response.getFirstHeader("Last-Modified");
        if (header != null) downloadInfo.mEtag = header.getValue();
    }

    /**
     * Any status other than 200 or 206 returns without reading the body or throwing, so
     * transferred stays false and run judges the outcome by the byte counts alone.
     */
    private void performDownload(HttpClient client, HttpGet request) throws DownloadException {
        addResumeHeader(request);
        HttpResponse response = executeRequest(client, request);
        if (200 == response.getStatusLine().getStatusCode() || 206 == response.getStatusLine().getStatusCode()) {
            final byte[] data = new byte[4096];
            if (200 == response.getStatusLine().getStatusCode()) {
                downloadInfo.mCurrentBytes = 0; // the server sent the whole file, not the rest: start the file over
            }
            // Must come after the reset above; otherwise a 200 answer would add the stale on-disk
            // size to the full Content-Length.
            readResponseHeaders(response);
            InputStream instream = getContentStream(response);
            transferData(data, instream);
            // Not reached when transferData throws, and a stop does throw, so a paused download
            // never counts as transferred.
            transferred = true;
            try {
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: a 3000-byte file sends "bytes=3000-" and sets mCurrentBytes to 3000. An existing
     * empty file is renamed to a timestamped name, deleted and recreated empty, with mCurrentBytes
     * set to 0. A missing file is only created, and mCurrentBytes is left as it was.
     */
    private void addResumeHeader(HttpGet request) {
        String filename = AppItemBinder.getDownloadPath(downloadInfo);
        Logger.logDebug(TAG, "filename:" + filename);
        long fSize = 0;
        File down = new File(filename);
        if (down.exists()) {
            fSize = down.length();
            if (0 == fSize) {
                File tmp = new File(down.getAbsolutePath() + System.currentTimeMillis());
                down.renameTo(tmp);
                tmp.delete();
                try {
                    FileUtils.touch(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                request.addHeader("Range", "bytes=" + fSize + "-");
            }
            downloadInfo.mCurrentBytes = (int) fSize;
            Logger.logDebug(TAG, "mCurrentBytes:" + downloadInfo.mCurrentBytes + " new");
        } else {
            try {
                FileUtils.touch(filename);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void transferData(byte[] data, InputStream in) throws DownloadException {
        final String filename = AppItemBinder.getDownloadPath(downloadInfo);
        Logger.logTagged(TAG, "transferData  " + downloadInfo.mTitle);
        FileOutputStream down = null;
        try {
            // Appends only when bytes are already counted, as after a 206; after a 200 the count
            // was reset to 0, so the file is truncated and rewritten.
            down = new FileOutputStream(filename, downloadInfo.mCurrentBytes > 0);
            for (; ; ) {
                int count = in.read(data);
                if (count == -1) break;
                writeChunk(down, data, count);
                reportProgress(downloadInfo);
                // Checked after each chunk, so at most one more chunk is written once a stop is
                // requested; the stop exception is not an IOException, so it skips the catch below
                // but still gets the flush and close.
                checkPaused();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(-1, e.getMessage());
        } finally {
            try {
                if (down != null) {
                    down.flush();
                    down.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private InputStream getContentStream(HttpResponse response) throws DownloadException {
        InputStream instream;
        try {
            HttpEntity entity = response.getEntity();
            instream = entity.getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new DownloadException(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(-1, e.getMessage());
        }
        return instream;
    }

    private HttpResponse executeRequest(HttpClient client, HttpGet request) throws DownloadException {
        try {
            return client.execute(request);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new DownloadException(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(-1, e.getMessage());
        }
    }

    /**
     * Any of three conditions stops the transfer with code 2: mStatus equal to 2, mDeleted, or the
     * global NcyApp.enabled flag.
     */
    private void checkPaused() throws DownloadException {
        if (downloadInfo.mStatus == 2 || downloadInfo.mDeleted || NcyApp.enabled) {
            throw new DownloadException(2, "暂停...");
        }
    }

    /**
     * Because it extends Throwable directly, only clauses that name it or Throwable catch it; the
     * code is -1 for I/O and protocol failures and 2 for a stop.
     */
    private static class DownloadException extends Throwable {
        public int code;

        public DownloadException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Example: for /x/app.zip and package com.a, the archive is extracted into /x/com.a_zip and
     * deleted. Files ending in apk are renamed to /x/app.zip's path, and obb files go to
     * LocalPath.OBB/com.a/. Deleting the folder succeeds only once it is empty.
     */
    private void unzipAndMove(DownloadInfo info) {
        String srcFile = AppItemBinder.getDownloadPath(info);
        File file = new File(srcFile);
        String dir = file.getParent() + "/" + info.mPkgName + "_zip";
        try {
            ZipUtil.unzip(srcFile, dir);
            file.delete();
            File destDir = new File(dir);
            for (File f : destDir.listFiles()) {
                if (f.getName().endsWith("apk")) {
                    f.renameTo(new File(srcFile));
                }

                if (f.getName().endsWith("obb")) {
                    File dfile = new File(LocalPath.OBB + "/" + info.mPkgName + "/" + f.getName());
                    if (!dfile.getParentFile().exists()) {
                        try {
                            FileUtils.makeDirs(dfile.getParent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    f.renameTo(dfile);
                }
            }
            destDir.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void reportProgress(final DownloadInfo info) {
        // The counter starts at 0, so the first chunk notifies, then the 21st, the 41st and so on.
        if (progressCounter % 20 == 0) {
            DownloadManager.getInstance().notifyProgress(info);
        }
        progressCounter++;
    }

}
