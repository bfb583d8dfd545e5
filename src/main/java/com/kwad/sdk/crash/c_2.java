package com.kwad.sdk.crash;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the crash collector is started with ({@link com.kwad.sdk.crash.b_2#g}): the app context, the folder that the
 * messages are written to, which stack frames make an exception the SDK's own ({@link #filterTags})
 * and which drop it ({@link #excludeTags}), the share of messages kept ({@link #uploadRate}), the
 * app's entries and listener, and what SDK and app the messages belong to ({@link #sdkInfo}, written
 * with each message). Made with {@link c_2.b_2}, the builder, whose one- and two-letter setters are the
 * names the callers use.
 */
public class c_2 {
    public Context context;
    public String crashRootDir;
    public String[] filterTags = new String[0];
    public String[] excludeTags = new String[0];
    public double uploadRate = 1.0;
    public CustomMessageProvider customMessageProvider;
    public CrashOccurredListener occurredListener;
    /** The SDK and app the messages belong to; values the callers don't name keep their setter's name. */
    public final JSONObject sdkInfo = new JSONObject();

    private c_2() {
    }

    public static class b_2 {
        private final c_2 mParams = new c_2();

        private b_2 put(String key, Object value) {
            try {
                mParams.sdkInfo.put(key, value);
            } catch (JSONException ignored) {
                // the keys are fixed and not null
            }
            return this;
        }

        public b_2 K(Context context) {
            mParams.context = context;
            return this;
        }

        public b_2 L(String crashRootDir) {
            mParams.crashRootDir = crashRootDir;
            return this;
        }

        public b_2 Z(String[] filterTags) {
            mParams.filterTags = filterTags != null ? filterTags : new String[0];
            return this;
        }

        public b_2 Y(String[] excludeTags) {
            mParams.excludeTags = excludeTags != null ? excludeTags : new String[0];
            return this;
        }

        public b_2 N(List<String> gatherRateConfigList) {
            return gatherRateConfigList != null
                    ? put("crashGatherRateConfigList", new JSONArray(gatherRateConfigList)) : this;
        }

        public b_2 M(double uploadRate) {
            mParams.uploadRate = uploadRate;
            return this;
        }

        public b_2 O(CustomMessageProvider customMessageProvider) {
            mParams.customMessageProvider = customMessageProvider;
            return this;
        }

        public b_2 S(CrashOccurredListener occurredListener) {
            mParams.occurredListener = occurredListener;
            return this;
        }

        public b_2 F(String appId) {
            return put("appId", appId);
        }

        public b_2 G(String appName) {
            return put("appName", appName);
        }

        public b_2 H(String appPackageName) {
            return put("appPackageName", appPackageName);
        }

        public b_2 I(String appVersion) {
            return put("appVersion", appVersion);
        }

        public b_2 P(String deviceId) {
            return put("deviceId", deviceId);
        }

        public b_2 V(boolean external) {
            return put("external", external);
        }

        public b_2 a0(String platform) {
            return put("platform", platform);
        }

        public b_2 c0(String sdkApiVersion) {
            return put("sdkApiVersion", sdkApiVersion);
        }

        public b_2 d0(String sdkName) {
            return put("sdkName", sdkName);
        }

        public b_2 e0(int sdkType) {
            return put("sdkType", sdkType);
        }

        public b_2 f0(String sdkVersion) {
            return put("sdkVersion", sdkVersion);
        }

        public b_2 g0(int sdkVersionCode) {
            return put("sdkVersionCode", sdkVersionCode);
        }

        public b_2 J(String value) {
            return put("J", value);
        }

        public b_2 Q(boolean value) {
            return put("Q", value);
        }

        public b_2 R(boolean value) {
            return put("R", value);
        }

        public b_2 T(String value) {
            return put("T", value);
        }

        public b_2 U(String value) {
            return put("U", value);
        }

        public b_2 W(String value) {
            return put("W", value);
        }

        public b_2 X(String value) {
            return put("X", value);
        }

        public b_2 b0(String value) {
            return put("b0", value);
        }

        public b_2 h0(String value) {
            return put("h0", value);
        }

        public c_2 E() {
            return mParams;
        }
    }
}
