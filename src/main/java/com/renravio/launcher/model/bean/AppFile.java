/*
 * Serializable file entry with m3u8 and url links, a size and video details.
 */
package com.renravio.launcher.model.bean;

import java.io.Serializable;

public class AppFile implements Serializable {
    public String m3u8;
    public String url;
    public long size;
    public VideoInfo avInfo;

}
