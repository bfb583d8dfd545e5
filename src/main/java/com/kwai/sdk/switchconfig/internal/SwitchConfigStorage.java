/*
 * Stores SwitchConfig entries as JSON strings in one SharedPreferences, keeping a device scope
 * (key "device_" + switch key) apart from a per-user scope (key "user_" + userId + "_" + switch
 * key). The cached user prefix is rebuilt when onUserChanged sees a different id, so reads and
 * writes follow the current user. With an empty user id, the lookups, saves and deletes that check
 * it skip the user scope. Readers strip the prefix to return bare switch keys, and parse stored
 * JSON with SwitchConfigParser.GSON, stamping each result with this storage's ConfigPriority. Key
 * listing relies on a reflective allKeys() call on the preferences object, and writers batch their
 * edits in one Editor before logging the removed keys under the caller's tag.
 */
package com.kwai.sdk.switchconfig.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.EmptyUtil;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.kwai.sdk.switchconfig.loggerII.SwitchLogManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内部存储类
 *
 */
public class SwitchConfigStorage {
    /**
     * Device keys carry a fixed prefix, while user keys embed the id. For id "42" and switch
     * "foo", the user copy is "user_42_foo" and the device copy is "device_foo".
     */
    private final static String KEY_USER_WORLD_PREFIX = "user_";
    private final static String KEY_DEVICE_WORLD_PREFIX = "device_";
    private final static String KEY_SEPARATE = "_";

    //配置优先级
    private ConfigPriority configPriority;
    //默认存储的store，可用于存储部分策略
    private SharedPreferences mPreferences;
    //用户id存储，用于存储用户配置
    private String mUserID;
    //存储用户配置前缀
    private String mUserWorldKeyPrefix;
    //公共sp获取key的方法
    private Method mAllKeyMethod;

    public SwitchConfigStorage(@NonNull SharedPreferences sharedPreferences,
        ConfigPriority priority,
        String userId) {
        if (PatchProxy.applyVoidThreeRefs(sharedPreferences, priority, userId,
            this, SwitchConfigStorage.class, "1")) {
            return;
        }

        configPriority = priority;
        mPreferences = sharedPreferences;
        mUserID = userId;

        // The prefix is computed here and again in onUserChanged, and userPreferenceKey reuses the
        // cached value.
        mUserWorldKeyPrefix = userWorldKeyPrefix(userId);
    }

    /**
     * 获取当前存储对应的配置优先级
     */
    public ConfigPriority getConfigPriority() {
        return configPriority;
    }

    /**
     * 用户id改变回调
     */
    public void onUserChanged(String userId) {
        if (PatchProxy.applyVoidOneRefs(userId, this, SwitchConfigStorage.class, "3")) {
            return;
        }

        // The prefix is rebuilt only when the id actually changes; TextUtils.equals treats two
        // nulls as equal.
        if (!TextUtils.equals(mUserID, userId)) {
            mUserID = userId;
            mUserWorldKeyPrefix = userWorldKeyPrefix(userId);
        }
    }

    /**
     * 先从didSp获取SwitchConfig，没有再从uidSp获取
     */
    public @Nullable
    SwitchConfig getSwitchConfigFromSP(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, this, SwitchConfigStorage.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (SwitchConfig) proxyResult;
        }

        // The device scope takes precedence, so when both scopes hold the key the user copy is
        // never read here.
        @Nullable final SwitchConfig didConfig = getSwitchConfigFromDidSp(key);
        if (didConfig != null) {
            return didConfig;
        } else {
            return getSwitchConfigFromUidSp(key);
        }
    }

    /**
     * uid从uidSp文件获取SwitchConfig
     */
    public @Nullable
    SwitchConfig getSwitchConfigFromUidSp(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, this, SwitchConfigStorage.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return (SwitchConfig) proxyResult;
        }

        // Without a user id there is no user scope to read.
        if (TextUtils.isEmpty(mUserID)) {
            return null;
        }
        String jsonStr = mPreferences.getString(userPreferenceKey(key), null);
        return getSwitchConfig(jsonStr);
    }

    /**
     * 从didSp文件获取SwitchConfig
     */
    public @Nullable
    SwitchConfig getSwitchConfigFromDidSp(String key) {

        Object proxyResult = PatchProxy.applyOneRefs(key, this, SwitchConfigStorage.class, "6");
        if (proxyResult != PatchProxyResult.class) {
            return (SwitchConfig) proxyResult;
        }

        String jsonStr = mPreferences.getString(devicePreferenceKey(key), null);
        return getSwitchConfig(jsonStr);
    }

    /**
     * 获取指定的sp文件所有配置
     */
    public Map<String, SwitchConfig> getAllSwitchConfigFromSP() {
        Object proxyResult = PatchProxy.apply(this, SwitchConfigStorage.class, "7");
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, SwitchConfig>) proxyResult;
        }

        // A null result means allKeys was unavailable, and it is treated the same as an empty
        // file.
        String[] keys = getAllPreferencesKeys();
        if (keys == null || keys.length == 0) {
            return new HashMap<>();
        }

        final Map<String, SwitchConfig> currentMap = new HashMap<>();
        SwitchConfig switchConfig;
        for (String key : keys) {
            // The first pass collects device entries. The second pass overlays entries for the
            // current user, so when both scopes hold a key this map keeps the user copy, unlike
            // getSwitchConfigFromSP. Values that are empty or fail to parse are skipped.
            if (key.startsWith(KEY_DEVICE_WORLD_PREFIX)) {
                switchConfig = getSwitchConfig(mPreferences.getString(key, null));
                if (switchConfig != null) {
                    // Strips the scope prefix, so for example "device_foo" is stored under "foo".
                    currentMap.put(key.replaceFirst(KEY_DEVICE_WORLD_PREFIX, ""), switchConfig);
                }
            }
        }
        if (mUserID != null && !mUserID.isEmpty()) {
            // Only the current user's keys are read; entries stored under other user ids are
            // ignored.
            String uidKeyPrefix = userWorldKeyPrefix(mUserID);
            for (String key : keys) {
                if (key.startsWith(uidKeyPrefix)) {
                    switchConfig = getSwitchConfig(mPreferences.getString(key, null));
                    if (switchConfig != null) {
                        currentMap.put(key.replaceFirst(uidKeyPrefix, ""), switchConfig);
                    }
                }
            }
        }

        return currentMap;
    }

    /**
     * 获取指定的sp文件的所有内容
     */
    public @NonNull
    Map<String, String> getSwitchJsonFromSP() {
        Object proxyResult = PatchProxy.apply(this, SwitchConfigStorage.class, "8");
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, String>) proxyResult;
        }

        String[] keys = getAllPreferencesKeys();
        if (keys != null && keys.length != 0) {
            // Raw strings are returned without parsing. Keys outside the device prefix and the
            // current user prefix map to "" in getReallySwitchKey and are dropped. When both
            // scopes hold a switch, the copy met later in the key array overwrites the earlier
            // one.
            String uidKeyPrefix = userWorldKeyPrefix(mUserID);

            Map<String, String> currentMap = new HashMap<>();
            String value;
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    value = mPreferences.getString(key, null);
                    if (!TextUtils.isEmpty(value)) {
                        String realKey = getReallySwitchKey(key, uidKeyPrefix);
                        if (!TextUtils.isEmpty(realKey)) {
                            currentMap.put(realKey, value);
                        }
                    }
                }
            }

            return currentMap;
        }
        return new HashMap<>();
    }

    /**
     * 删除指定的配置
     */
    public void deleteConfigFromFile(String tag, @NonNull List<String> removeKeys) {
        if (PatchProxy.applyVoidTwoRefs(tag, removeKeys, this, SwitchConfigStorage.class, "14")) {
            return;
        }

        // For each name, both scope keys are removed (the user key only when a user id is set).
        // Removing a key that is absent leaves the file unchanged.
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String eachKey : removeKeys) {
            if (TextUtils.isEmpty(eachKey)) {
                continue;
            }
            if (!TextUtils.isEmpty(mUserID)) {
                String prefKey = userPreferenceKey(eachKey);
                editor.remove(prefKey);
            }
            String prefDidKey = devicePreferenceKey(eachKey);
            editor.remove(prefDidKey);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        SwitchLogManager.get().streamLog()
            .i(tag, configPriority.name(), "deleteConfigFromFile remove uidSp or didSp:" + String.join(",", removeKeys));
    }

    /**
     * 删除不在下发key集合中的配置
     */
    public void clearAllUnreceivedConfig(String tag, Set<String> keys) {
        if (PatchProxy.applyVoidTwoRefs(tag, keys, this, SwitchConfigStorage.class, "13")) {
            return;
        }

        // preferKeys holds full stored keys, while the keys parameter holds bare switch keys, so
        // each stored key is stripped before the check. For example, with keys = {"a"} and user
        // "42", "device_b" and "user_42_b" are removed but "device_a" is kept.
        String[] preferKeys = getAllPreferencesKeys();
        if (EmptyUtil.isEmpty(preferKeys)) {
            return;
        }

        SharedPreferences.Editor editor = mPreferences.edit();
        // The edit is applied only if something was removed, but both log lines are written either
        // way.
        boolean shouldApply = false;

        final StringBuilder didSp = new StringBuilder();
        final StringBuilder uidSp = new StringBuilder();

        String realKey;
        for (String preferKey : preferKeys) {
            if (!TextUtils.isEmpty(preferKey) && preferKey.startsWith(KEY_DEVICE_WORLD_PREFIX)) {
                realKey = preferKey.replaceFirst(KEY_DEVICE_WORLD_PREFIX, "");
                if (realKey != null && !keys.contains(realKey)) {
                    editor.remove(preferKey);
                    didSp.append(preferKey).append(",");
                    shouldApply = true;
                }
            }
        }
        if (mUserID != null && !mUserID.isEmpty()) {
            String uidKeyPrefix = userWorldKeyPrefix(mUserID);

            for (String preferKey : preferKeys) {
                if (!TextUtils.isEmpty(preferKey) && preferKey.startsWith(uidKeyPrefix)) {
                    realKey = preferKey.replaceFirst(uidKeyPrefix, "");
                    if (realKey != null && !keys.contains(realKey)) {
                        editor.remove(preferKey);
                        uidSp.append(preferKey).append(",");
                        shouldApply = true;
                    }
                }
            }
        }

        if (shouldApply) {
            editor.apply();
        }

        SwitchLogManager.get().streamLog()
            .i(tag, configPriority.name(), "clearAllUnreceivedConfig remove didSp:" + didSp);

        SwitchLogManager.get().streamLog()
            .i(tag, configPriority.name(), "clearAllUnreceivedConfig remove uidSp:" + uidSp);
    }

    /**
     * 将配置存入文件
     */
    public void saveConfigToFile(String tag, Map<String, SwitchConfig> map) {
        if (PatchProxy.applyVoidTwoRefs(tag, map, this, SwitchConfigStorage.class, "10")) {
            return;
        }

        saveConfigToFile(tag, map, false);
    }

    /**
     * 将配置存入文件
     */
    public void saveConfigToFile(String tag, Map<String, SwitchConfig> map, boolean isFull) {
        if (PatchProxy.applyVoidObjectObjectBoolean(SwitchConfigStorage.class, "11", this, tag, map, isFull)) {
            return;
        }

        // 所有存储的key
        Set<String> preparedPrefKeys = null;
        // In incremental mode, the stored key set lets isNeedRemoveFromSp remove the
        // opposite-scope copy only when it exists. In full mode, that copy is removed without
        // checking.
        if (!isFull) {
            // 如果是全量,就不查询所有存储的key了
            preparedPrefKeys = getAllPreferencesKeySet();
        }

        // 是否直接存储原始json字符串
        final boolean switchStringFlag = SwitchConfigManagerImpl.get().enableSwitchToStringOptFlag();

        SharedPreferences.Editor editor = mPreferences.edit();
        boolean shouldApply = false;
        String uidKey;
        String didKey;
        final StringBuilder didSp = new StringBuilder();
        final StringBuilder uidSp = new StringBuilder();

        for (Map.Entry<String, SwitchConfig> entry : map.entrySet()) {
            SwitchConfig switchConfig = entry.getValue();
            // Entries with no raw JSON are not stored and have no effect on the other scope.
            if (switchConfig.getSwitchConfigJson() == null) {
                continue;
            }

            String key = entry.getKey();
            didKey = devicePreferenceKey(key);
            if (!TextUtils.isEmpty(mUserID)) {
                uidKey = userPreferenceKey(key);
            } else {
                uidKey = null;
            }

            String realKey = null;
            // The scope decides the target key. A user-scoped config with no current user, or a
            // config in neither scope, gets no key and is skipped.
            if (switchConfig.isUserWorld()) {
                realKey = uidKey;
            } else if (switchConfig.isDeviceWorld()) {
                realKey = didKey;
            }

            if (TextUtils.isEmpty(realKey)) {
                continue;
            }

            // The flag chooses between writing the raw JSON as received and
            // SwitchConfig.toString(). getSwitchConfig later parses whatever is written here with
            // GSON.
            editor.putString(realKey, switchStringFlag ?
                switchConfig.getSwitchConfigJson().toString() : switchConfig.toString());

            // Only one scope copy is kept per switch, so writing one drops the other. For example,
            // saving a device-scoped "foo" for user "42" removes "user_42_foo".
            boolean isNeedRemoveFromSp;
            if (switchConfig.isDeviceWorld()) {
                // 当前是设备容器,就需要删掉对应的userSp
                isNeedRemoveFromSp = isNeedRemoveFromSp(uidKey, preparedPrefKeys, isFull);
                if (isNeedRemoveFromSp) {
                    editor.remove(uidKey);
                    uidSp.append(uidKey).append(",");
                }
            } else if (switchConfig.isUserWorld()) {
                // 当前是用户容器,就需要删掉对应的didSp
                isNeedRemoveFromSp = isNeedRemoveFromSp(didKey, preparedPrefKeys, isFull);
                if (isNeedRemoveFromSp) {
                    editor.remove(didKey);
                    didSp.append(didKey).append(",");
                }
            }
            // Any stored entry triggers apply, even when nothing was removed.
            shouldApply = true;
        }

        if (shouldApply) {
            editor.apply();
        }
        SwitchLogManager.get().streamLog().i(tag, configPriority.name(), "saveConfigToFile remove didSp:" + didSp);
        SwitchLogManager.get().streamLog().i(tag, configPriority.name(), "saveConfigToFile remove uidSp:" + uidSp);
    }

    /**
     * 所有文件中存在的key
     */
    public @Nullable
    String[] getAllPreferencesKeys() {
        Object proxyResult = PatchProxy.apply(this, SwitchConfigStorage.class, "15");
        if (proxyResult != PatchProxyResult.class) {
            return (String[]) proxyResult;
        }

        String[] keys = null;
        try {
            // The Method is looked up once and cached in mAllKeyMethod. getMethod finds only
            // public methods, so a preferences class without a public no-argument allKeys throws;
            // the catch turns this, and any invoke failure, into null.
            if (this.mAllKeyMethod == null) {
                this.mAllKeyMethod = mPreferences.getClass().getMethod("allKeys");
            }
            if (this.mAllKeyMethod != null) {
                keys = (String[]) this.mAllKeyMethod.invoke(mPreferences);
            }
        } catch (Exception e) {
            keys = null;
        }
        return keys;
    }

    /**
     * 所有文件中存在的key
     */
    private @Nullable
    Set<String> getAllPreferencesKeySet() {
        Object proxyResult = PatchProxy.apply(this, SwitchConfigStorage.class, "16");
        if (proxyResult != PatchProxyResult.class) {
            return (Set<String>) proxyResult;
        }

        String[] keys = getAllPreferencesKeys();
        // Returns null rather than an empty set when there are no keys, and isNeedRemoveFromSp
        // treats that as nothing to remove in incremental mode.
        if (EmptyUtil.isEmpty(keys)) {
            return null;
        }

        Set<String> keySet = new HashSet<>();
        String uidKeyPrefix = userWorldKeyPrefix(mUserID);
        String key;
        for (String eachKey : keys) {
            key = eachKey;
            // Only device keys and the current user's keys are kept, with their prefixes left on,
            // to match the didKey and uidKey values compared in saveConfigToFile.
            if (key.startsWith(KEY_DEVICE_WORLD_PREFIX) || key.startsWith(uidKeyPrefix)) {
                keySet.add(key);
            }
        }
        return keySet;
    }

    /**
     * 获取所有存储的开关key
     */
    @NonNull
    public Set<String> getAllSwitchKeyFromMMKV() {
        Object proxyResult = PatchProxy.apply(this, SwitchConfigStorage.class, "17");
        if (proxyResult != PatchProxyResult.class) {
            return (Set<String>) proxyResult;
        }

        // Bare switch keys from both scopes are merged, so a name stored in both scopes appears
        // once.
        Set<String> result = new HashSet<>();
        String[] keys = getAllPreferencesKeys();
        if (EmptyUtil.isEmpty(keys)) {
            return result;
        }

        String uidKeyPrefix = userWorldKeyPrefix(mUserID);
        String realKey;
        for (String key : keys) {
            realKey = getReallySwitchKey(key, uidKeyPrefix);
            if (!TextUtils.isEmpty(realKey)) {
                result.add(realKey);
            }
        }
        return result;
    }

    /**
     * 用户容器存储文件
     */
    private String userPreferenceKey(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, this, SwitchConfigStorage.class, "19");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // For example, "user_42_" + "foo" gives "user_42_foo".
        return mUserWorldKeyPrefix + key;
    }

    /**
     * 设备容器存储文件
     */
    private String devicePreferenceKey(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, this, SwitchConfigStorage.class, "18");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        return KEY_DEVICE_WORLD_PREFIX + key;
    }

    /**
     * 用户容器文件前缀
     */
    private String userWorldKeyPrefix(String currUserId) {
        Object proxyResult = PatchProxy.applyOneRefs(currUserId, this, SwitchConfigStorage.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // The trailing separator keeps one id's prefix from matching keys of a longer id that
        // starts with it, such as "user_4_" against "user_42_foo".
        return KEY_USER_WORLD_PREFIX + currUserId + KEY_SEPARATE;
    }

    private boolean isNeedRemoveFromSp(String spKey, @Nullable Set<String> parperStoreKeys, boolean isFullUpdate) {

        Object proxyResult = PatchProxy.applyObjectObjectBoolean(SwitchConfigStorage.class, "12", this,
            spKey, parperStoreKeys, isFullUpdate);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // A full update always removes. An incremental update removes only keys already stored, so
        // an absent key produces no edit and no log entry.
        if (isFullUpdate) {
            return true;
        } else {
            if (EmptyUtil.isEmpty(parperStoreKeys)) {
                return false;
            } else {
                return parperStoreKeys.contains(spKey);
            }
        }
    }

    @Nullable
    private SwitchConfig getSwitchConfig(String jsonStr) {
        Object proxyResult = PatchProxy.applyOneRefs(jsonStr, this, SwitchConfigStorage.class, "20");
        if (proxyResult != PatchProxyResult.class) {
            return (SwitchConfig) proxyResult;
        }

        SwitchConfig switchConfig;
        // A null or empty string means nothing is stored, so there is nothing to parse.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        } else {
            try {
                switchConfig = SwitchConfigParser.GSON.fromJson(jsonStr, SwitchConfig.class);
                // A stored JSON literal null makes fromJson return null, so this call throws and
                // the catch also yields null. Parse errors are logged only in debug.
                switchConfig.setConfigPriority(configPriority);
            } catch (Exception e) {
                if (SwitchConfigConstant.isDebug()) {
                    Log.e("ISwitchStreamLog", "SwitchConfigJson fromJson:" + e.getMessage());
                }
                switchConfig = null;
            }
        }
        return switchConfig;
    }

    private String getReallySwitchKey(String key, String uidKeyPrefix) {
        Object proxyResult = PatchProxy.applyTwoRefs(key, uidKeyPrefix, this, SwitchConfigStorage.class, "9");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // Maps a stored key to its bare switch key: "device_foo" becomes "foo", and "user_42_foo"
        // becomes "foo" when 42 is the current user. Any other key, including another user's,
        // becomes "", which callers drop. The device prefix is checked first.
        if (TextUtils.isEmpty(key)) {
            return "";
        } else if (key.startsWith(KEY_DEVICE_WORLD_PREFIX)) {
            return key.replaceFirst(KEY_DEVICE_WORLD_PREFIX, "");
        } else if (!TextUtils.isEmpty(mUserID) && key.startsWith(uidKeyPrefix)) {
            return key.replaceFirst(uidKeyPrefix, "");
        } else {
            return "";
        }
    }
}
