/*
 * Serves an in-process IAuthorize binder backed by one private SharedPreferences file. login
 * writes the account fields to that file, logout clears it, and authorize reads it back and hands
 * the result to the caller's callback. The file is the only state, and the presence of its "id"
 * key marks a logged-in account.
 */
package com.dordano.accountsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dordano.accountsdk.aidl.AuthorizeCallback;
import com.dordano.accountsdk.aidl.IAuthorize;
import com.dordano.accountsdk.aidl.UserInfo;

/**
 * Keeps the account logged in on this device and gives it to the callers of
 * {@link com.dordano.accountsdk.authentication.Authorize}, which bind it with the action
 * "com.dordano.accountsdk.authorizeservice".
 */
public class AuthorizeService extends Service {

    static final String TAG = AuthorizeService.class.getSimpleName();
    static final String PREFS_NAME = "accountsdk_authorize";

    private final IAuthorize.Stub mBinder = new IAuthorize.Stub() {
        @Override
        public void authorize(String appid, AuthorizeCallback callback) throws RemoteException {
            Log.d(TAG, "authorize " + appid);
            // The callback is called before this method returns. The appid is only logged, so
            // every caller gets the same account, or null when none is kept.
            callback.authorizeResult(loadUserInfo());
        }

        @Override
        public void login(UserInfo info) throws RemoteException {
            Log.d(TAG, "login " + info.id);
            // Each field is overwritten. apply() writes to disk later, but reads through the same
            // SharedPreferences see the new values at once.
            getPrefs().edit()
                    .putLong("id", info.id)
                    .putString("nick", info.nick)
                    .putString("phone", info.phone)
                    .putString("sex", info.sex)
                    .putString("avatarAccess", info.avatarAccess)
                    .apply();
        }

        @Override
        public void logout() throws RemoteException {
            Log.d(TAG, "logout");
            // Clearing removes "id", the key loadUserInfo checks, so authorize then answers null.
            getPrefs().edit().clear().apply();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The kept account, or null when nobody is logged in.
     */
    private UserInfo loadUserInfo() {
        SharedPreferences prefs = getPrefs();
        // A stored id of 0 still counts as logged in; only a missing key means nobody is.
        if (!prefs.contains("id")) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.id = prefs.getLong("id", 0);
        info.nick = prefs.getString("nick", null);
        info.phone = prefs.getString("phone", null);
        info.sex = prefs.getString("sex", null);
        info.avatarAccess = prefs.getString("avatarAccess", null);
        return info;
    }
}
