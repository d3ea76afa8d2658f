// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), which no registry serves: a named share target.
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();

    // what is shared to one platform
    public static class ShareParams {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
