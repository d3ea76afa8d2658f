// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback, which no registry serves: adjusts what one platform gets.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
