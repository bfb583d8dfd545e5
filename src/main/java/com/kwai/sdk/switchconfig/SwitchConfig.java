package com.kwai.sdk.switchconfig;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.sdk.switchconfig.internal.SwitchConfigParser;

import java.lang.reflect.Type;

/**
 * One switch as the server sends it: its value, version, experiment tag (varTag), when a new
 * value takes effect (policyType, SwitchConfigConstant.POLICY_TYPE_*) and whether it belongs to
 * the user or the device (worldType, SwitchConfigConstant.WORLD_TYPE_*). The key, the raw json,
 * the priority of the store it came from and the last stream-log time are kept beside it and are
 * not part of its json form (SwitchConfigJsonTypeAdapter).
 */
public class SwitchConfig {
    @Nullable
    private JsonElement mValue;
    private String mVersion;
    private String mVarTag;
    private int mPolicyType = SwitchConfigConstant.POLICY_TYPE_IMMEDIATELY;
    private int mWorldType = SwitchConfigConstant.WORLD_TYPE_DEVICE;

    private transient String mKey;
    private transient JsonElement mSwitchConfigJson;
    private transient ConfigPriority mConfigPriority;
    private transient long mLoggerGetTimestamp;

    @Nullable
    public JsonElement getValue() {
        return mValue;
    }

    public void setValue(@Nullable JsonElement value) {
        mValue = value;
    }

    /**
     * The value as the given type (a Boolean.TYPE switch holding true gives Boolean.TRUE); a
     * missing value, or one that does not convert, gives defaultValue.
     */
    public Object getValue(Type type, Object defaultValue) {
        if (mValue == null || mValue.isJsonNull()) {
            return defaultValue;
        }
        try {
            if (type == String.class && mValue.isJsonPrimitive()) {
                return mValue.getAsString();
            }
            Object value = SwitchConfigParser.GSON.fromJson(mValue, type);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getVarTag() {
        return mVarTag;
    }

    public void setVarTag(String varTag) {
        mVarTag = varTag;
    }

    public int getPolicyType() {
        return mPolicyType;
    }

    public void setPolicyType(int policyType) {
        mPolicyType = policyType;
    }

    public int getWorldType() {
        return mWorldType;
    }

    public void setWorldType(int worldType) {
        mWorldType = worldType;
    }

    public boolean isImmediatelyPolicy() {
        return mPolicyType == SwitchConfigConstant.POLICY_TYPE_IMMEDIATELY;
    }

    public boolean isUserChangePolicy() {
        return mPolicyType == SwitchConfigConstant.POLICY_TYPE_LOGIN_CHANGE;
    }

    public boolean isUserWorld() {
        return mWorldType == SwitchConfigConstant.WORLD_TYPE_USER
                || mWorldType == SwitchConfigConstant.WORLD_TYPE_USER_AND_DEVICE;
    }

    public boolean isDeviceWorld() {
        return mWorldType == SwitchConfigConstant.WORLD_TYPE_DEVICE;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public JsonElement getSwitchConfigJson() {
        return mSwitchConfigJson;
    }

    public void setSwitchConfigJson(JsonElement switchConfigJson) {
        mSwitchConfigJson = switchConfigJson;
    }

    public ConfigPriority getConfigPriority() {
        return mConfigPriority;
    }

    public void setConfigPriority(ConfigPriority configPriority) {
        mConfigPriority = configPriority;
    }

    public long getLoggerGetTimestamp() {
        return mLoggerGetTimestamp;
    }

    public void setLoggerGetTimestamp(long loggerGetTimestamp) {
        mLoggerGetTimestamp = loggerGetTimestamp;
    }

    /**
     * The json form that the stores keep and SwitchConfigParser.GSON reads back.
     */
    @Override
    public String toString() {
        return SwitchConfigParser.GSON.toJson(this, SwitchConfig.class);
    }
}
