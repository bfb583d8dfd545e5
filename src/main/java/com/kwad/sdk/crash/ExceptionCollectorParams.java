package com.kwad.sdk.crash;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the crash collector is started with ({@link ExceptionCollector#init}): the app context, the folder that the
 * messages are written to, which stack frames make an exception the SDK's own ({@link #filterTags})
 * and which drop it ({@link #excludeTags}), the share of messages kept ({@link #uploadRate}), the
 * app's entries and listener, and what SDK and app the messages belong to ({@link #sdkInfo}, written
 * with each message). Made with {@link Builder}, the builder, whose setters of values that no caller
 * explains keep their one- and two-letter names.
 */
public class ExceptionCollectorParams {
    public Context context;
    public String crashRootDir;
    public String[] filterTags = new String[0];
    public String[] excludeTags = new String[0];
    public double uploadRate = 1.0;
    public CustomMessageProvider customMessageProvider;
    public CrashOccurredListener occurredListener;
    /** The SDK and app the messages belong to; values the callers don't name keep their setter's name. */
    public final JSONObject sdkInfo = new JSONObject();

    private ExceptionCollectorParams() {
    }

    public static class Builder {
        private final ExceptionCollectorParams mParams = new ExceptionCollectorParams();

        private Builder put(String key, Object value) {
            try {
                mParams.sdkInfo.put(key, value);
            } catch (JSONException ignored) {
                // the keys are fixed and not null
            }
            return this;
        }

        public Builder setContext(Context context) {
            mParams.context = context;
            return this;
        }

        public Builder setCrashRootDir(String crashRootDir) {
            mParams.crashRootDir = crashRootDir;
            return this;
        }

        public Builder setFilterTags(String[] filterTags) {
            mParams.filterTags = filterTags != null ? filterTags : new String[0];
            return this;
        }

        public Builder setExcludeTags(String[] excludeTags) {
            mParams.excludeTags = excludeTags != null ? excludeTags : new String[0];
            return this;
        }

        public Builder setCrashGatherRateConfigList(List<String> gatherRateConfigList) {
            return gatherRateConfigList != null
                    ? put("crashGatherRateConfigList", new JSONArray(gatherRateConfigList)) : this;
        }

        public Builder setUploadRate(double uploadRate) {
            mParams.uploadRate = uploadRate;
            return this;
        }

        public Builder setCustomMessageProvider(CustomMessageProvider customMessageProvider) {
            mParams.customMessageProvider = customMessageProvider;
            return this;
        }

        public Builder setOccurredListener(CrashOccurredListener occurredListener) {
            mParams.occurredListener = occurredListener;
            return this;
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setAppName(String appName) {
            return put("appName", appName);
        }

        public Builder setAppPackageName(String appPackageName) {
            return put("appPackageName", appPackageName);
        }

        public Builder setAppVersion(String appVersion) {
            return put("appVersion", appVersion);
        }

        public Builder setDeviceId(String deviceId) {
            return put("deviceId", deviceId);
        }

        public Builder setExternal(boolean external) {
            return put("external", external);
        }

        public Builder setPlatform(String platform) {
            return put("platform", platform);
        }

        public Builder setSdkApiVersion(String sdkApiVersion) {
            return put("sdkApiVersion", sdkApiVersion);
        }

        public Builder setSdkName(String sdkName) {
            return put("sdkName", sdkName);
        }

        public Builder setSdkType(int sdkType) {
            return put("sdkType", sdkType);
        }

        public Builder setSdkVersion(String sdkVersion) {
            return put("sdkVersion", sdkVersion);
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            return put("sdkVersionCode", sdkVersionCode);
        }

        public Builder J(String value) {
            return put("J", value);
        }

        public Builder Q(boolean value) {
            return put("Q", value);
        }

        public Builder R(boolean value) {
            return put("R", value);
        }

        public Builder T(String value) {
            return put("T", value);
        }

        public Builder U(String value) {
            return put("U", value);
        }

        public Builder W(String value) {
            return put("W", value);
        }

        public Builder X(String value) {
            return put("X", value);
        }

        public Builder b0(String value) {
            return put("b0", value);
        }

        public Builder h0(String value) {
            return put("h0", value);
        }

        public ExceptionCollectorParams build() {
            return mParams;
        }
    }
}
