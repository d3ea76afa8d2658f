package com.dordano.accountsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of {@link IAuthorize#authorize}, written in the style of an AIDL-generated interface.
 * The authorize service runs in the app's own process, so only the local binder is handled.
 */
public interface AuthorizeCallback extends IInterface {

    void authorizeResult(UserInfo info) throws RemoteException;

    abstract class Stub extends Binder implements AuthorizeCallback {
        private static final String DESCRIPTOR = "com.dordano.accountsdk.aidl.AuthorizeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
