package com.zenbevio.data.bean;

import com.renravio.vrlauncher.network.download.DownloadInfo;

import java.util.List;

// A page of apps as Unity reads it (NetDataManager.appinfosToJson).
public class AppDwonloadInfo {
    public int total;
    public boolean hasMore;
    public List<DownloadInfo> downloadInfos;
}
