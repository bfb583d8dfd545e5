// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the app's settings for the SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final Builder mBuilder;

    private TTAdConfig(Builder builder) {
        mBuilder = builder;
    }

    public String getAppId() {
        return mBuilder.mAppId;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;
        private boolean mDebug;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
