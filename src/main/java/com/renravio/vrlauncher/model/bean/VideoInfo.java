/*
 * Holds a video's width, height, duration and bitrate for a VideoFile.
 */
package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	public int width; // 宽
	public int height; // 高
	public double duration; // 时长
	public double bitrate; // 比特率
}
