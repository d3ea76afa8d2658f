/*
 * Serializable video details: duration, bitrate, width and height.
 */
package com.renravio.launcher.model.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    public double duration;
    public double bitrate;
    public int width;
    public int height;
}
