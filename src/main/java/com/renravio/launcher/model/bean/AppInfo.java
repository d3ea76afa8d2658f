/*
 * Serializable record for one catalog item, covering app fields such as package, version and APK
 * size as well as video fields such as scores, region, language and uploader. It nests Tag and
 * AppFile lists and string lists, and it is reused inside Banner, Category and several response
 * bodies.
 */
package com.renravio.launcher.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfo implements Serializable {

    public String name;
    public long id;
    public String bubble ;  // 气泡标签
    public String desc;      //简介
    public String pkg;
    public int downloadCnt; //下载数
    public int score;       //评分
    public int userScore;   //个人评分
    public String type;     //类型
    public String category;
    public long releaseTime; //发布时间
    public String wideImg;  // 宽海报
    public String vertImg;  // 长海报
    public long apkSize;    //apk大小
    public int versionCode;
    public String versionName;  // 版本标签
    public String iconAccess;
    public List<Tag> validTags;
    public List<String> previewsAccess;
    public String url;
    public String shortDesc;

    public int videoType;
    public double movieScore;  //视频评分
    public String countryName;    // 地区
    public String speakingName;     // 语言
    public String uploaderName;     // 上传者
    public String uploaderAvatar;   // 上传者头像
    public int playCnt;             //播放数
    public int scoreCnt;            //评分数

    public List<String> controls;
    public List<AppFile> appFiles;

    public String mainTitle;
    /**
     * Starts as an empty list, unlike the other lists, which stay null until something sets them.
     */
    public List<String> actors = new ArrayList<>();
}
