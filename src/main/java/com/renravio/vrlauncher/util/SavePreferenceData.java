package com.renravio.vrlauncher.util;

import android.util.Log;

import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 存档preference数据
 */
public class SavePreferenceData {

    public static final String VIDEO_FULL_PLAYNUMS = "Type3dVideo";
    public static final String VIDEO_2D_PLAYNUMS = "Type2dVideo";
    public static final String GAME_PLAYNUMS = "TypeGame";
    public static final String APP_PLAYNUMS = "TypeApp";
    public static final String PIC_PLAYNUMS = "Type3dPic";

    public void SaveReadedName(long id){
        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        if(info == null){
            Log.e("tachen","Cannot find the downloadInfo id = " + id);
        }
        else {
            info.mHasRead = true;
            new DownloadDao(info).markRead();
        }
    }

    public boolean GetIsRead(long id) {
        DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        boolean isRead = false;
        if(info == null){
            Log.e("tachen","Cannot find the downloadInfo id = " + id);
        }
        else {
            isRead = info.mHasRead;
        }
        return isRead;
    }

    public int GetUnreadNum(String type){
        int unReadNum = 0;
        if(type == null){
            Log.e("tachen"," " + type);
            return unReadNum;
        }
        else {
            Map<Long, DownloadInfo> downloadInfos = DownloadManager.getInstance().getDownloads();
            if(downloadInfos != null){
                String category = type;
                if(type.equalsIgnoreCase("Type3dVideo")){
                    category = "VIDEO";
                }
                else if(type.equalsIgnoreCase("TypeGame")){
                    category = "GAME";
                }
                Iterator<Map.Entry<Long, DownloadInfo>> it = downloadInfos.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, DownloadInfo> entry = it.next();
                    DownloadInfo info = entry.getValue();
                    if (!info.mHasRead &&  info.mStatus == 5 && info.mApkType.equalsIgnoreCase(category)){
                        ++unReadNum;
                    }
                }
                return unReadNum;
            }
            else {
                return unReadNum;
            }
        }
    }

    public static int GetTotalUnReadedNums() {
        int unReadNum = 0;
        Map<Long, DownloadInfo> downloadInfos = DownloadManager.getInstance().getDownloads();
        if(downloadInfos != null){
            Iterator<Map.Entry<Long, DownloadInfo>> it = downloadInfos.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, DownloadInfo> entry = it.next();
                DownloadInfo info = entry.getValue();
                if (!info.mHasRead &&  info.mStatus == 5){
                    ++unReadNum;
                }
            }
            return unReadNum;
        }
        else {
            return unReadNum;
        }
    }


}
