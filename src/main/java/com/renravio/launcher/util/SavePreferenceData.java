/*
 * Tracks whether finished downloads have been seen, working on the DownloadInfo records held by
 * the DownloadManager singleton. A download is marked read and saved through ReadStatusSaver, read
 * back by id, and unread ones are counted per apk type or across all types; only records with
 * status 5 are counted.
 */
package com.renravio.launcher.util;

import android.util.Log;

import com.renravio.launcher.data.ReadStatusSaver;
import com.renravio.launcher.network.download.DownloadInfo;
import com.renravio.launcher.network.download.DownloadManager;

import java.util.Map;

public class SavePreferenceData {

    /**
     * Type keys that callers pass to GetUnreadNum; only the full-video and game keys are mapped to
     * other apk type names, and any other value is compared as given.
     */
    public final static String PIC_PLAYNUMS = "Type3dPic";
    public final static String VIDEO_FULL_PLAYNUMS = "Type3dVideo";
    public final static String VIDEO_2D_PLAYNUMS = "Type2dVideo";
    public final static String GAME_PLAYNUMS = "TypeGame";
    public final static String APP_PLAYNUMS = "TypeApp";


    public void SaveReadedName(long downloadID) {
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(downloadID);
        if (downloadInfo != null) {
            // The record is marked read first so that ReadStatusSaver saves the updated flag.
            downloadInfo.mHasRead = true;
            ReadStatusSaver readStatusSaver = new ReadStatusSaver(downloadInfo);
            readStatusSaver.save();
        } else {
            Log.e("tachen", "Cannot find the downloadInfo id = " + downloadID);
        }
    }

    /*
    * return whether the download is read or not
    *
    * */
    public boolean GetIsRead(long downloadID) {
        // An unknown id is logged and reported as not read.
        boolean ret = false;
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(downloadID);
        if (downloadInfo != null) {
            ret = downloadInfo.mHasRead;
        } else {
            Log.e("tachen", "Cannot find the downloadInfo id = " + downloadID);
        }
        return ret;
    }

    /*
        * return number of downloads of a certain apk type the user has not seen
        * @param type is VIDEO_FULL_PLAYNUMS, GAME_PLAYNUMS or an apk type name.
        * */
    public int GetUnreadNum(String type) {
        int ret = 0;
        // A null type is logged and counts zero instead of failing in the string comparison below.
        if (type == null) {
            Log.e("tachen", " " + type);
            return ret;
        }
        Map<Long, DownloadInfo> downloadInfos = DownloadManager.getInstance().getAllDownloadInfos();
        if (downloadInfos != null) {
            // Maps the video and game keys to the apk type names stored on records; e.g.
            // "type3dvideo" matches ignoring case and becomes "VIDEO".
            if (type.equalsIgnoreCase(VIDEO_FULL_PLAYNUMS)) {
                type = "VIDEO";
            }  else if (type.equalsIgnoreCase(GAME_PLAYNUMS)) {
                type = "GAME";
            }
            for (Map.Entry<Long, DownloadInfo> entry : downloadInfos.entrySet()) {
                DownloadInfo downloadInfo = entry.getValue();
                // A record counts only if it is unread, has status 5 and its apk type matches
                // ignoring case.
                if (downloadInfo.mHasRead == false && downloadInfo.mStatus == 5 && downloadInfo.mApkType.equalsIgnoreCase(type)) {
                    ret++;
                }
            }
        }
        return ret;
    }

    /*
        * return total number of downloads of all types the user has not seen
        * */
    public static int GetTotalUnReadedNums() {
        int ret = 0;
        Map<Long, DownloadInfo> downloadInfos = DownloadManager.getInstance().getAllDownloadInfos();
        if (downloadInfos != null) {
            for (Map.Entry<Long, DownloadInfo> entry : downloadInfos.entrySet()) {
                DownloadInfo downloadInfo = entry.getValue();
                if (downloadInfo.mHasRead == false && downloadInfo.mStatus == 5) {
                    ret++;
                }
            }
        }
        return ret;
    }


}
