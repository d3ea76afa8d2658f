package com.renravio.vrlauncher.model.bean;

import com.renravio.vrlauncher.network.download.DownloadManager;

import java.io.Serializable;
import java.util.List;

/**
 * One app as the server describes it. It is Serializable, and the VideoFile and Tag lists it holds
 * are Serializable too.
 */
public class AppInfo implements Serializable {
	public long id;
	public String name; // 名字
	public String desc; // 描述
	public String shortDesc; // 短描述
	public String iconAccess; // 图标
	public List<String> previewsAccess; // 预览图
	public String url; // 下载链接
	public String pkg; // 包名
	public int versionCode; // 版本号
	public String versionName; // 版本名
	public int cpuScore; // cpu分数
	public int gpuScore; // gpu分数
	public int score; // 综合分数
	public int batteryScore; // 电池分数
	public int userScore; // 用户打分
	public int scoreCnt; // 用户打分人数
	/**
	 * The need flags below are ints, not booleans.
	 */
	public int needCardboard; // 支持Cardboard视野变化
	public int needGyroscope; // 支持陀螺仪变化
	public int needAccelerometer; // 支持加速器变化
	public int needJoystick; // 支持手柄
	public List<String> controls; // 控制方式
	public List<String> isps; // ISP
	public String developer; // 开发者
	public int apkSize; // APK大小
	public int downloadCnt; // 下载次数
	public String languages; // 语言
	public List<VideoFile> appFiles; // 视频文件
	public String mainTitle; // 主标题
	public String subTitle; // 副标题
	public List<Tag> validTags; // 视频tag
	public int price; // 价格
	public String chargeType; // 收费类型
	public String type; // 类型
	public String category; // 类别
	public boolean request_appinfo; // the detail page should request the app info
	
	/**
	 * The download listener sits on the same object as the parsed server fields.
	 */
	public DownloadManager.ProgressListener mListener; // 下载进度监听器
}
