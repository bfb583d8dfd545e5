package com.kwai.theater.api.host.azeroth.model;

import org.json.JSONObject;

/**
 * The common part of each log event: which SDK and sub-business logs it, whether it is sent at once and encrypted, its container, feed context and sample ratio.
 */
public class Auto_CommonParams {
    public String sdkName;
    public String subBiz;
    public boolean needEncrypt;
    public boolean realtime;
    public String h5ExtraAttr;
    public String container;
    public JSONObject feedLogCtx;
    public float sampleRatio;

    public Auto_CommonParams() {
    }

    public String sdkName() {
        return sdkName;
    }

    public String subBiz() {
        return subBiz;
    }

    public boolean needEncrypt() {
        return needEncrypt;
    }

    public boolean realtime() {
        return realtime;
    }

    public String h5ExtraAttr() {
        return h5ExtraAttr;
    }

    public String container() {
        return container;
    }

    public JSONObject feedLogCtx() {
        return feedLogCtx;
    }

    public float sampleRatio() {
        return sampleRatio;
    }

    /**
     * Fills a Auto_CommonParams step by step; autoBuild hands it out.
     */
    public static class Builder {
        private final Auto_CommonParams mValue = new Auto_CommonParams();

        public Builder sdkName(String sdkName) {
            mValue.sdkName = sdkName;
            return this;
        }

        public Builder subBiz(String subBiz) {
            mValue.subBiz = subBiz;
            return this;
        }

        public Builder needEncrypt(boolean needEncrypt) {
            mValue.needEncrypt = needEncrypt;
            return this;
        }

        public Builder realtime(boolean realtime) {
            mValue.realtime = realtime;
            return this;
        }

        public Builder h5ExtraAttr(String h5ExtraAttr) {
            mValue.h5ExtraAttr = h5ExtraAttr;
            return this;
        }

        public Builder container(String container) {
            mValue.container = container;
            return this;
        }

        public Builder feedLogCtx(JSONObject feedLogCtx) {
            mValue.feedLogCtx = feedLogCtx;
            return this;
        }

        public Builder sampleRatio(float sampleRatio) {
            mValue.sampleRatio = sampleRatio;
            return this;
        }

        public Auto_CommonParams autoBuild() {
            return mValue;
        }
    }
}
