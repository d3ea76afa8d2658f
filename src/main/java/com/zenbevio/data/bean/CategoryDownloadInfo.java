package com.zenbevio.data.bean;

import com.renravio.vrlauncher.network.download.DownloadInfo;

import java.util.List;

// A category with its apps as Unity reads it (NetDataManager.categoriesToJson).
public class CategoryDownloadInfo {
    public String category;
    public String iconAccess;
    public String label;
    public int sum;
    public List<DownloadInfo> downloadInfos;
}
