/*
 * Builds JSON array strings describing downloaded video records or package records from
 * DownloadDao, and writes each package's app icon as a JPEG file under CACHE_ROOT named by its
 * package name. Both public list methods clear the shared mAllPacketName list, refill it with one
 * PacketInfo per DAO record, and hand it to formatListToJson. Because that list is instance state,
 * each call replaces whatever the previous call stored. Icon files are written once: an existing
 * file is reused on later calls.
 */
package com.example.com.tachen.kyo;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.util.AppItemBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
* 读取下载列表并格式化成json字符串，根据包名创建本地图片
*/
public class ReadLocalDatabase {
    /**
     * Package thumbnails are stored at this directory plus the bare package name with no
     * extension; for example, package a.b maps to CACHE_ROOT + "a.b".
     */
    public static final String CACHE_ROOT = Environment.getExternalStorageDirectory() + "/Android/data/ncy.app.store/thumb/";


    /**
     * One element of the JSON array; field values are placed between quotes exactly as stored, and
     * id is written as a quoted decimal string.
     */
    public static class PacketInfo {
        String packetName;
        String thumbPath;
        String title;
        long id;

        @Override
        public String toString() {
            // For example, a null title with id 7 produces "title" : "" and "id" : "7" in the
            // object.
            String ret = String.format("{ \"packetName\" : \"%s\", \"thumbPath\" : \"%s\", \"title\" : \"%s\" , \"id\" : \"%d\"}",
                    (packetName==null) ? "" : packetName,
                    (thumbPath==null) ? "" : thumbPath,
                    (title==null) ? "" : title,
                    id);
            return ret;
        }
    };

    /**
     * Filled by GetVideoList or GetPacketNameList and read by formatListToJson.
     */
    private List<PacketInfo> mAllPacketName = new ArrayList<PacketInfo>();
    DownloadDao mDownLoadData ;

    public ReadLocalDatabase() {
        mDownLoadData = new DownloadDao(null);
    }


    /*
        格式化列表成json格式字符串
     */
    private String formatListToJson() {
        String json = null;
        // An empty list yields null rather than "[]", unlike the "" that the callers return when
        // the DAO returns null.
        if ((mAllPacketName != null) && (!mAllPacketName.isEmpty())) {
            StringBuilder sb = new StringBuilder();
            // The flag puts a comma before every entry except the first, so two entries give
            // [{...},{...}].
            boolean first = true;
            sb.append("[");
            for (int i = 0; i < mAllPacketName.size(); i++) {
                PacketInfo pktInfo = mAllPacketName.get(i);
                if (first) {
                    first = false;
                    sb.append(pktInfo.toString());
                } else {
                    sb.append(",");
                    sb.append(pktInfo.toString());
                }
            }
            sb.append("]");
            json = sb.toString();
        }
        return json;
    }


    /**
     * Returns "" when the DAO returns null, null when it returns an empty list, and otherwise a
     * JSON array with one object per record.
     */
    public String GetVideoList() {
        if (mAllPacketName != null) {
            mAllPacketName.clear();
        }

        //获取视频列表
        List<DownloadInfo> listInfo = mDownLoadData.getVideoList();
        if (listInfo == null) {
            Log.e("tachen", "Not Find any video");
            // 没有找到任何记录
            return "";
        }

        //将获取的所有信息保存到列表中
        for (int i = 0; i < listInfo.size(); ++i) {
            PacketInfo pktInfo = new PacketInfo();
            pktInfo.title = listInfo.get(i).mTitle;
            pktInfo.thumbPath = listInfo.get(i).mIconUrl;
            // For videos, packetName holds the download path from AppItemBinder, while thumbPath
            // keeps the record's icon URL.
            pktInfo.packetName = AppItemBinder.getDownloadPath(listInfo.get(i));
            pktInfo.id = listInfo.get(i).mId;
            mAllPacketName.add(pktInfo);
        }
        //将列表格式化成json格式并以字符串形式返回
        return formatListToJson();
    }

        public String GetPacketNameList(String path) {
        if (mAllPacketName != null) {
            mAllPacketName.clear();
        }

        //获取应用列表
        List<DownloadInfo> listInfo = mDownLoadData.getPackageList();
        if (listInfo == null) {
            Log.e("tachen", "Not Find any video");
            // 没有找到任何记录
            return "";
        }

        //将获取的所有信息保存到列表中，并为每个应用创建本地图片
        for (int i = 0; i < listInfo.size(); ++i) {
            PacketInfo pktInfo = new PacketInfo();
            pktInfo.title = listInfo.get(i).mTitle;
            pktInfo.packetName = listInfo.get(i).mPkgName;
            // Unlike videos, packages point thumbPath at the local cache file that CreateBitmap
            // writes on the next line.
            pktInfo.thumbPath = CACHE_ROOT + pktInfo.packetName;
            pktInfo.id = listInfo.get(i).mId;
            // The result is not checked, so the entry is added with this thumbPath even when no
            // image file was written.
            CreateBitmap(pktInfo.packetName, pktInfo.thumbPath);
            mAllPacketName.add(pktInfo);
        }
        //将列表格式化成json格式并以字符串形式返回
        return formatListToJson();
    }

    /**
     * Returns true when the file already exists or was written, and false when any step throws.
     */
    private boolean CreateBitmap(String pkgName, String filePath) {
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            //如果图片文件已存在直接返回
            if (file.exists()) {
                return true;
            }
            // The parent directory is everything before the last "/"; for example, CACHE_ROOT +
            // "a.b" gives CACHE_ROOT without its trailing slash.
            int position = filePath.lastIndexOf("/");
            String path = filePath.substring(0, position);

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file.createNewFile();

            // If no icon is found this is null, and the compress call below then throws, which
            // sends control to the catch block.
            Bitmap bitmap = GetBitmap(pkgName);

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            new File(filePath).delete(); // not left empty, or later runs would keep it
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    /**
     * Fetches the installed app's icon through the application context's PackageManager and
     * returns null when no package with that name is found.
     */
    private Bitmap GetBitmap(String pkgName) {
        Drawable drawable = null;
        try {
            drawable = NcyApp.getAppContext().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        Bitmap bitmap;
        if (drawable == null) {
            Log.e("tachen", "Cannot get the icon");
            return null;
        }
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap;
    }
}
