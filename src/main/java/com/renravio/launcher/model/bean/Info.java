/*
 * Keeps the signed-in user's profile in one shared instance and mirrors it to preferences under
 * the "infomation" key. setInfo copies an account UserInfo and saves the nine fields joined by
 * "#", and initInfo restores them from that string. getUserInfo copies them back out, clearInfo
 * removes the key and blanks the fields, and hasLogin treats any id above zero as signed in.
 */
package com.renravio.launcher.model.bean;

import com.renravio.launcher.util.PrefsUtil;
import com.dordano.accountsdk.aidl.UserInfo;

public class Info {

    public long id;
    public String nick;
    public String phone;
    public String sex;
    public String avatarAccess;

    public String qq;
    public String wechat;
    public String sina;
    public String signature;


    public static Info mInstance;

    public static Info getInstance() {
        if (mInstance == null) {
            synchronized(Info.class) {
                if (mInstance == null) {
                    mInstance = new Info();
                }
            }
        }
        return mInstance;
    }

    public Info(){

    }

    public void setInfo(UserInfo userInfo) {
        id = userInfo.id;
        nick = userInfo.nick;
        phone = userInfo.phone;
        sex = userInfo.sex;
        avatarAccess = userInfo.avatarAccess;

        qq = userInfo.qq;
        wechat = userInfo.wechat;
        sina = userInfo.sina;
        signature = userInfo.signature;

        // For example, id 7, nick n and phone p, with the other fields filled the same way, store
        // "7#n#p#...": nine fields in a fixed order that initInfo reads back by position.
        PrefsUtil.getInstance().putString("infomation", id+"#"+nick+"#"+phone+"#"+sex+"#"+avatarAccess +"#"+
                qq+"#"+wechat+"#"+sina+"#"+signature);
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.id = id;
        userInfo.nick = nick;
        userInfo.phone = phone;
        userInfo.sex = sex;
        userInfo.avatarAccess = avatarAccess;

        userInfo.qq = qq;
        userInfo.wechat = wechat;
        userInfo.sina = sina;
        userInfo.signature = signature;

        return userInfo;
    }

    public void initInfo() {
        String infomation = PrefsUtil.getInstance().getString("infomation","");
        if (infomation.isEmpty()) {
            return;
        }

        // Keep trailing empty fields so that empty values do not shift the field count
        String[] infos = infomation.split("#", -1);
        id = Long.parseLong(infos[0]);
        nick = infos[1];
        phone = infos[2];
        sex = infos[3];
        avatarAccess = infos[4];
        // A five-field string sets only id, nick, phone, sex and avatar, and it leaves the social
        // fields as they were.
        if (infos.length > 5) {
            qq = infos[5];
            wechat = infos[6];
            sina = infos[7];
            signature = infos[8];
        }
    }

    public void clearInfo(){
        PrefsUtil.getInstance().remove("infomation");
        // Resetting id to 0 makes hasLogin return false until setInfo or initInfo sets a positive
        // id.
        id = 0;
        nick = "";
        phone = "";
        sex = "";
        avatarAccess = "";

        qq = "";
        wechat = "";
        sina = "";
        signature = "";
    }

    public boolean hasLogin(){
        if (id > 0){
            return true;
        } else {
            return false;
        }
    }
}
