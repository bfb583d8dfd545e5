package com.kwai.adclient.kscommerciallogger.model;

import androidx.annotation.NonNull;

import com.kwai.adclient.kscommerciallogger.KSCommercialLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One real-time commercial log line: its category (error or performance log), business, tag,
 * type, event id and message. {@link #toString()} is the JSON that is uploaded.
 */
public class RTLog {
    private final String mCategory;
    private final BusinessType mBiz;
    private final SubBusinessType mSubBiz;
    private final String mTag;
    private final RType mType;
    private final String mEventId;
    private final JSONObject mMsg;
    private final JSONObject mExtraParam;

    private RTLog(Builder builder) {
        mCategory = builder.mCategory;
        mBiz = builder.mBiz;
        mSubBiz = builder.mSubBiz;
        mTag = builder.mTag;
        mType = builder.mType;
        mEventId = builder.mEventId;
        mMsg = builder.mMsg;
        mExtraParam = KSCommercialLogger.getInstance().getExtraParams();
    }

    public String getCategory() {
        return mCategory;
    }

    public BusinessType getBiz() {
        return mBiz;
    }

    public SubBusinessType getSubBiz() {
        return mSubBiz;
    }

    public String getTag() {
        return mTag;
    }

    public RType getType() {
        return mType;
    }

    public String getEventId() {
        return mEventId;
    }

    public JSONObject getMsg() {
        return mMsg;
    }

    public JSONObject getExtraParam() {
        return mExtraParam;
    }

    /** The line as JSON; absent parts are left out. */
    @NonNull
    public JSONObject loadLogInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("category", mCategory);
            info.putOpt("biz", mBiz == null ? null : mBiz.value);
            info.putOpt("sub_biz", mSubBiz == null ? null : mSubBiz.value);
            info.putOpt("tag", mTag);
            info.putOpt("type", mType == null ? null : mType.getValue());
            info.putOpt("event_id", mEventId);
            info.putOpt("msg", mMsg);
            info.putOpt("extra_param", mExtraParam);
        } catch (JSONException ignored) {
        }
        return info;
    }

    @NonNull
    @Override
    public String toString() {
        return loadLogInfo().toString();
    }

    public static class Builder {
        private final String mCategory;
        private BusinessType mBiz;
        private SubBusinessType mSubBiz;
        private String mTag;
        private RType mType;
        private String mEventId;
        private JSONObject mMsg;

        public Builder(String category) {
            mCategory = category;
        }

        /** A builder for an error log line. */
        public static Builder getRELogBuilder() {
            return new Builder("ad_client_error_log");
        }

        /** A builder for a performance log line. */
        public static Builder getAPMLogBuilder() {
            return new Builder("ad_client_apm_log");
        }

        public Builder setBiz(BusinessType biz) {
            mBiz = biz;
            return this;
        }

        public Builder setSubBiz(SubBusinessType subBiz) {
            mSubBiz = subBiz;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setType(RType type) {
            mType = type;
            return this;
        }

        public Builder setEventId(String eventId) {
            mEventId = eventId;
            return this;
        }

        public Builder setMsg(JSONObject msg) {
            mMsg = msg;
            return this;
        }

        public RTLog build() {
            return new RTLog(this);
        }
    }
}
