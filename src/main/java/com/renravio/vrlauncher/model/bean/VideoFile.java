/*
 * Describes one video file: MP4 and m3u8 locations, size and stream details.
 */
package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

public class VideoFile implements Serializable {
	public String url; // MP4存放地址
	public long size; // 文件大小
	public String m3u8; // m3u8存放地址
	public VideoInfo avInfo; // 视频信息
}
