// Stand-in for Xiaomi push's message (com.xiaomi.mipush.sdk.MiPushMessage), which no registry serves:
// filled from the extras of the push service's broadcast, under the SDK's keys.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;

    public static MiPushMessage fromBundle(Bundle bundle) {
        MiPushMessage message = new MiPushMessage();
        message.content = bundle.getString("content");
        message.topic = bundle.getString("topic");
        message.alias = bundle.getString("alias");
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
