/*
 * Process-wide singleton that binds to a remote IAuthorize service in a fixed external package and
 * relays authorize, login and logout calls to it. authorize stores the app id and response and
 * then binds. On connection, a pending logout is replayed first, then a pending login, and then
 * authorization is requested with a callback that hands the UserInfo to the response. login and
 * logout made while unbound are kept in mLogin and mLogout and start a bind. All binding goes
 * through NcyAccountApi.mContext, which must be set before any call.
 */
package com.dordano.accountsdk.authentication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.AuthorizeCallback;
import com.dordano.accountsdk.aidl.IAuthorize;
import com.dordano.accountsdk.aidl.UserInfo;

public class Authorize {

    static final String TAG = Authorize.class.getSimpleName();

    private static Authorize mInstance;
    /**
     * Cleared after the first result, so each authorize call delivers a single response.
     */
    IAuthorizeResponse mResponse;
    IAuthorize mAuthorize;
    String mAppid;
    // what login and logout leave for the service while it is not connected yet
    UserInfo mLogin;
    boolean mLogout;

    public static Authorize getInstance() {
        if (mInstance == null) {
            synchronized (Authorize.class) {
                if (mInstance == null) {
                    mInstance = new Authorize();
                }
            }
        }
        return mInstance;
    }

    /**
     * Binding uses NcyAccountApi.mContext; the context passed here is not used by bindService.
     */
    public void authorize(Context context, String appid, IAuthorizeResponse response) {
        mAppid = appid;
        mResponse = response;
        bindService(context);
    }

    public void exit(){
        Log.d(TAG, "exit");
        if(NcyAccountApi.mContext != null) {
            NcyAccountApi.mContext.unbindService(mConnection);
        }
    }

    private boolean bindService(Context context){
        Log.d(TAG, "bindService");
        Intent intent = new Intent("com.dordano.accountsdk.authorizeservice");
        // setPackage makes the service intent explicit, which bindService requires on current
        // Android.
        intent.setPackage("com.renravio.vrlauncher");
        return NcyAccountApi.mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected");
            // Locks the same monitor as the synchronized login and logout, so no request can be
            // queued between the replay and the clearing below.
            synchronized (Authorize.this) {
                mAuthorize = IAuthorize.Stub.asInterface(iBinder);
                try {
                    // Logout runs before login. Example: logout and then login while unbound
                    // leaves mLogout true and mLogin set, so the service ends up logged in.
                    if (mLogout) {
                        mAuthorize.logout();
                    }
                    if (mLogin != null) {
                        mAuthorize.login(mLogin);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Both are cleared even if a replayed call threw, so a failed replay is not
                // retried.
                mLogout = false;
                mLogin = null;
            }
            if (mResponse != null) {
                try {
                    mAuthorize.authorize(mAppid, new AuthorizeCallback.Stub() {
                        @Override
                        public void authorizeResult(UserInfo info) throws RemoteException {
                            // Runs on a binder thread, not on the main thread.
                            mResponse.onResponse(info);
                            mResponse = null;
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
            // With mAuthorize null, the next login or logout is queued and starts a new bind.
            mAuthorize = null;
        }
    };

    public synchronized void login(UserInfo info) {
        if (mAuthorize == null) {
            mLogin = info;
            bindService(NcyAccountApi.mContext);
            return;
        }
        Log.d(TAG, "login");
        try {
            mAuthorize.login(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized void logout() {
        // The logout broadcast is posted to the main looper whether or not the service is
        // connected.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NcyAccountApi.BROADCAST);
                intent.putExtra("action", NcyAccountApi.KEY_LOGOUT);
                NcyAccountApi.mContext.sendBroadcast(intent);
            }
        });
        if (mAuthorize == null) {
            mLogout = true;
            // A queued login is dropped so that an earlier login is not replayed after this
            // logout.
            mLogin = null;
            bindService(NcyAccountApi.mContext);
            return;
        }
        Log.d(TAG, "logout");
        try {
            mAuthorize.logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
