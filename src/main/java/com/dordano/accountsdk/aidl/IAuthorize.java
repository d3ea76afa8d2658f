package com.dordano.accountsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the authorize service, written in the style of an AIDL-generated interface.
 * The service runs in the app's own process, so only the local binder is handled.
 */
public interface IAuthorize extends IInterface {

    /** Answers with the account logged in on this device, or null when there is none. */
    void authorize(String appid, AuthorizeCallback callback) throws RemoteException;

    /** Keeps the account that just logged in. */
    void login(UserInfo info) throws RemoteException;

    /** Forgets the account. */
    void logout() throws RemoteException;

    abstract class Stub extends Binder implements IAuthorize {
        private static final String DESCRIPTOR = "com.dordano.accountsdk.aidl.IAuthorize";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthorize asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IAuthorize) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
