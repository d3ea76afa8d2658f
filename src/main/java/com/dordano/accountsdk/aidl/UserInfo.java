/*
 * Plain account record with public fields that can cross a binder inside a Parcel, written and
 * read in one fixed field order.
 */
package com.dordano.accountsdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account of a user as the account server gives it.
 */
public class UserInfo implements Parcelable {
    public long id;
    public String nick;
    public String phone;
    public String sex;
    public String avatarAccess;

    public UserInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, nick, phone, sex, avatarAccess.
     * A new field must be added to both in the same place, or every later value is read shifted.
     */
    protected UserInfo(Parcel in) {
        id = in.readLong();
        nick = in.readString();
        phone = in.readString();
        sex = in.readString();
        avatarAccess = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nick);
        dest.writeString(phone);
        dest.writeString(sex);
        dest.writeString(avatarAccess);
    }
}
