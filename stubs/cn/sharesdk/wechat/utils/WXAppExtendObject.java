// Stand-in for ShareSDK's WeChat app message object (cn.sharesdk.wechat.utils.WXAppExtendObject), which no registry serves.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
