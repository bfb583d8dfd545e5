/*
 * Process-wide switch constants and mutable static flags shared across the SDK.
 * SwitchConfigManager writes the flags through its static mode setters and its
 * setIsDebug/setIsPerf, and reads isDebug to choose how much detail to log. The int groups (policy
 * type, world type) are plain constants, and the source-retained annotations below mark which
 * group a value belongs to. TAG is the log tag SwitchConfigManager passes to its loggers.
 */
package com.kwai.sdk.switchconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwitchConfigConstant {

    /**
     * Names of custom events: affect, hold, update and valid.
     */
    public static final String CUSTOM_KEY_AFFECT_EVENT = "KSWITCH_CONFIG_AFFECT";
    public static final String CUSTOM_KEY_HOLD_EVENT = "KSWITCH_CONFIG_HOLD";
    public static final String CUSTOM_KEY_UPDATE_EVENT = "KSWITCH_CONFIG_UPDATE";
    public static final String CUSTOM_KEY_VALID_EVENT = "KSWITCH_CONFIG_VALID";
    /**
     * Keys for the JSON and protobuf switch payloads and for the switch version.
     */
    public static final String KEY_SWITCHES_JSON = "switches";
    public static final String KEY_SWITCHES_PB = "switchesPb";
    public static final String KEY_SWITCH_VERSION = "switchesVer";

    /**
     * Policy values are declared out of numeric order: app start 0, login change 1, immediately 2,
     * lazy load 3.
     */
    public static final int POLICY_TYPE_APP_START = 0;
    public static final int POLICY_TYPE_IMMEDIATELY = 2;
    public static final int POLICY_TYPE_LAZY_LOAD = 3;
    public static final int POLICY_TYPE_LOGIN_CHANGE = 1;

    /**
     * Source names; SwitchConfigManager routes all of its source-level calls to the SOURCE_DEFAULT
     * name.
     */
    public static final String SOURCE_DEFAULT = "SOURCE_DEFAULT";
    public static final String SOURCE_LIVE = "SOURCE_LIVE";

    public static final String TAG = "ISwitchStreamLog";

    /**
     * World types: user 0, device 1, both 2.
     */
    public static final int WORLD_TYPE_DEVICE = 1;
    public static final int WORLD_TYPE_USER = 0;
    public static final int WORLD_TYPE_USER_AND_DEVICE = 2;
    /**
     * Plain static fields with no locking; all start false except sCrashIfNotInvokeBeforeInit and
     * sEnableSpiltParse, which start true.
     */
    private static boolean mIsDebug = false;
    private static boolean mIsInMultiProcessMode = false;
    private static boolean mIsInSubsidiaryMode = false;
    private static boolean mIsPerf = false;
    private static boolean sCrashIfNotInvokeBeforeInit = true;
    private static boolean sEnableSpiltParse = true;

    public static boolean isCrashIfNotInvokeBeforeInit() {
        return sCrashIfNotInvokeBeforeInit;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static boolean isEnableSpiltParse() {
        return sEnableSpiltParse;
    }

    public static boolean isInMultiProcessMode() {
        return mIsInMultiProcessMode;
    }

    public static boolean isInSubsidiaryMode() {
        return mIsInSubsidiaryMode;
    }

    public static boolean isPerf() {
        return mIsPerf;
    }

    /**
     * Only setter that changes the crash-if-not-invoked default; nothing in this class reads it
     * except its getter.
     */
    public static void setCrashIfNotInvokeBeforeInit(boolean crashIfNotInvokeBeforeInit) {
        sCrashIfNotInvokeBeforeInit = crashIfNotInvokeBeforeInit;
    }

    public static void setEnableSpiltParse(boolean enableSpiltParse) {
        SwitchConfigConstant.sEnableSpiltParse = enableSpiltParse;
    }

    public static void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public static void setIsInMultiProcessMode(boolean mIsInMultiProcessMode2) {
        mIsInMultiProcessMode = mIsInMultiProcessMode2;
    }

    public static void setIsInSubsidiaryMode(boolean mIsInSubsidiaryMode2) {
        mIsInSubsidiaryMode = mIsInSubsidiaryMode2;
    }

    public static void setIsPerf(boolean isPerf) {
        mIsPerf = isPerf;
    }

    /**
     * With SOURCE retention these annotations are dropped at compile time, so they mark intended
     * values in source and have no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CUSTOM_KEY {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface POLICY_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WORLD_TYPE {
    }
}
