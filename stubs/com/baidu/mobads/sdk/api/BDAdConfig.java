// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: the SDK's start.
// init succeeds once an app name and an app sid have been set (there is no ad server to reach).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    private final Builder mBuilder;

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private BDAdConfig(Builder builder) {
        mBuilder = builder;
    }

    public void init() {
        if (mBuilder.mListener == null) {
            return;
        }
        if (mBuilder.mAppName == null || mBuilder.mAppsid == null) {
            mBuilder.mListener.fail();
        } else {
            mBuilder.mListener.success();
        }
    }

    public static class Builder {
        private String mAppName;
        private String mAppsid;
        private String mWXAppid;
        private boolean mDebug;
        private BDDialogParams mDialogParams;
        private BDAdInitListener mListener;
        private final Map<String, String> mExtraParams = new HashMap<>();

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            mAppsid = appsid;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            mWXAppid = wxAppid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            mDialogParams = dialogParams;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            mListener = listener;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            mExtraParams.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
