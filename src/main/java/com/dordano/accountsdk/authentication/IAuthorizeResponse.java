package com.dordano.accountsdk.authentication;

import com.dordano.accountsdk.aidl.UserInfo;

/**
 * Answer of {@link Authorize#authorize}: the account logged in on this device, or null when there is none.
 */
public interface IAuthorizeResponse {
    void onResponse(UserInfo info);
}
