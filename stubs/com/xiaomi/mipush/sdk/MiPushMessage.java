// Stand-in for Xiaomi push's message (com.xiaomi.mipush.sdk.MiPushMessage), which no registry serves.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;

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
