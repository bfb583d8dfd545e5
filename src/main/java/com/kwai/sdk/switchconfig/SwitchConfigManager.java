/*
 * Singleton entry point for switch reads and updates. Manager-level calls go to the
 * SwitchConfigManagerImpl fetched at construction, and source-level calls go to the source that
 * getSource returns for SOURCE_DEFAULT. Every method except the five typed getters first asks
 * PatchProxy; a non-sentinel result, or true from a void variant, replaces the body. The static
 * mode setters and setIsDebug/setIsPerf only write flags in SwitchConfigConstant. Keys that fail
 * in getSwitchConfig collect in mNoInitSourceKey until getSwitchSourceNpeKeys drains them, and the
 * typed getters reach getSwitchConfig through SwitchValueReader.
 */
package com.kwai.sdk.switchconfig;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.inter.IAddSourceLazyCallback;
import com.kwai.sdk.switchconfig.inter.IClearConfigCallback;
import com.kwai.sdk.switchconfig.inter.ISaveConfigCallback;
import com.kwai.sdk.switchconfig.internal.SwitchConfigManagerImpl;
import com.kwai.sdk.switchconfig.loggerII.SwitchLogManager;
import com.velbeno.utility.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchConfigManager implements ISwitchConfigManager, ISwitchConfigSource {
    /**
     * Set once in the constructor; every manager-level call and every getSource lookup goes
     * through it.
     */
    private SwitchConfigManagerImpl mManager;
    /**
     * Maps a key whose getSwitchConfig call threw to the wall-clock millis of its latest failure.
     * It is a concurrent map so that failures recorded by getSwitchConfig and the copy-and-clear
     * in getSwitchSourceNpeKeys need no extra locking.
     */
    private Map<String, Long> mNoInitSourceKey;

    /**
     * Holder idiom: sInstance is built when the holder class is first initialised, which JVM
     * class-init rules run once and thread-safely on the first getInstance.
     */
    public static class SwitchConfigManagerHolder {
        private static final SwitchConfigManager sInstance = new SwitchConfigManager();

        private SwitchConfigManagerHolder() {
        }
    }

    public static SwitchConfigManager getInstance() {
        // PatchProxyResult.class is the sentinel for "not handled"; any other object is cast and
        // returned in place of the singleton.
        Object result = PatchProxy.apply(null, SwitchConfigManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (SwitchConfigManager) result;
        }
        return SwitchConfigManagerHolder.sInstance;
    }

    /**
     * Static, so it can run before getInstance creates the singleton; it only flips the shared
     * flag to true and offers no way back to false.
     */
    public static void setInMultiProcessMode() {
        if (PatchProxy.applyVoid(null, SwitchConfigManager.class, "3")) {
            return;
        }
        SwitchConfigConstant.setIsInMultiProcessMode(true);
    }

    public static void setInSubsidiaryMode() {
        if (PatchProxy.applyVoid(null, SwitchConfigManager.class, "4")) {
            return;
        }
        SwitchConfigConstant.setIsInSubsidiaryMode(true);
    }

    /**
     * Private, so the holder is the only place an instance is created.
     */
    private SwitchConfigManager() {
        if (PatchProxy.applyVoid(this, SwitchConfigManager.class, "1")) {
            return;
        }
        this.mManager = SwitchConfigManagerImpl.get();
        this.mNoInitSourceKey = new ConcurrentHashMap();
    }

    @Override
    public void init(@NonNull ISwitchInitConfig initConfig) {
        // A true from applyVoid means the hook handled the call and the body is skipped; every
        // void method uses this same pattern.
        if (PatchProxy.applyVoidOneRefs(initConfig, this, SwitchConfigManager.class, "5")) {
            return;
        }
        this.mManager.init(initConfig);
    }

    public void onForeground() {
        if (PatchProxy.applyVoid(this, SwitchConfigManager.class, "6")) {
            return;
        }
        this.mManager.onForeground();
    }

    public void onBackground() {
        if (PatchProxy.applyVoid(this, SwitchConfigManager.class, "7")) {
            return;
        }
        this.mManager.onBackground();
    }

    @Override
    public void addSource(@NonNull String sourceName, ConfigPriority... configPriorities) {
        if (PatchProxy.applyVoidTwoRefs(sourceName, configPriorities, this, SwitchConfigManager.class, "8")) {
            return;
        }
        this.mManager.addSource(sourceName, configPriorities);
    }

    @Override
    public ISwitchConfigSource getSource(@NonNull String sourceName) {
        Object result = PatchProxy.applyOneRefs(sourceName, this, SwitchConfigManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (ISwitchConfigSource) result;
        }
        return this.mManager.getSource(sourceName);
    }

    @Override
    @NonNull
    public Set<String> getSourceTypeSet() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }
        return this.mManager.getSourceTypeSet();
    }

    @Override
    public void onUserChanged(String userId) {
        if (PatchProxy.applyVoidOneRefs(userId, this, SwitchConfigManager.class, "11")) {
            return;
        }
        this.mManager.onUserChanged(userId);
    }

    @Override
    public void addSwitchUseObserver(SwitchUseObserver useObserver) {
        if (PatchProxy.applyVoidOneRefs(useObserver, this, SwitchConfigManager.class, "12")) {
            return;
        }
        this.mManager.addSwitchUseObserver(useObserver);
    }

    @Override
    public void removeSwitchUseObserver(SwitchUseObserver switchUseObserver) {
        if (PatchProxy.applyVoidOneRefs(switchUseObserver, this, SwitchConfigManager.class, "13")) {
            return;
        }
        this.mManager.removeSwitchUseObserver(switchUseObserver);
    }

    @Override
    public boolean isSwitchReady() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return this.mManager.isSwitchReady();
    }

    public void addSwitchInitObserver(@NonNull SwitchInitFinishObserver initObserver) {
        if (PatchProxy.applyVoidOneRefs(initObserver, this, SwitchConfigManager.class, "15")) {
            return;
        }
        // Convenience overload that registers against the SOURCE_DEFAULT name; it goes back
        // through the public overload, so that overload's patch hook runs as well.
        addSwitchInitObserver("SOURCE_DEFAULT", initObserver);
    }

    @Override
    public void addSwitchInitObserver(@NonNull String sourceName, @NonNull SwitchInitFinishObserver initObserver) {
        if (PatchProxy.applyVoidTwoRefs(sourceName, initObserver, this, SwitchConfigManager.class, "16")) {
            return;
        }
        this.mManager.addSwitchInitObserver(sourceName, initObserver);
    }

    public void removeSwitchInitObserver(@NonNull SwitchInitFinishObserver initObserver) {
        if (PatchProxy.applyVoidOneRefs(initObserver, this, SwitchConfigManager.class, "17")) {
            return;
        }
        // Mirrors the one-argument add and removes from the SOURCE_DEFAULT name.
        removeSwitchInitObserver("SOURCE_DEFAULT", initObserver);
    }

    @Override
    public void removeSwitchInitObserver(@NonNull String sourceName, @NonNull SwitchInitFinishObserver initObserver) {
        if (PatchProxy.applyVoidTwoRefs(sourceName, initObserver, this, SwitchConfigManager.class, "18")) {
            return;
        }
        this.mManager.removeSwitchInitObserver(sourceName, initObserver);
    }

    @Nullable
    public Map<String, Long> getSwitchSourceNpeKeys() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "19");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // Returns null rather than an empty map when no failure has been recorded.
        if (this.mNoInitSourceKey.isEmpty()) {
            return null;
        }
        // Copies the entries and then empties the live map, so the next call reports only failures
        // recorded after this one.
        HashMap hashMap = new HashMap(this.mNoInitSourceKey);
        this.mNoInitSourceKey.clear();
        return hashMap;
    }

    @Override
    public Map<String, Map<String, SwitchConfig>> getAllSourceSwitchConfig() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "20");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        return this.mManager.getAllSourceSwitchConfig();
    }

    public void initReportHelper(@NonNull String sourceName) {
        if (PatchProxy.applyVoidOneRefs(sourceName, this, SwitchConfigManager.class, "21")) {
            return;
        }
        this.mManager.initReportHelper(sourceName);
    }

    public void reportCrashEventLog() {
        if (PatchProxy.applyVoid(this, SwitchConfigManager.class, "22")) {
            return;
        }
        // Any exception from the crash report is caught and logged, so the call never throws to
        // its caller.
        try {
            this.mManager.reportCrashEventLog();
        } catch (Exception e) {
            SwitchLogManager.get().log().e("ISwitchStreamLog", "startReportCrashEventLog error，" + e.getMessage());
        }
    }

    @Override
    public void onLaunchFinish(long launchFinishTimestamp) {
        if (PatchProxy.applyVoidLong(SwitchConfigManager.class, "23", this, launchFinishTimestamp)) {
            return;
        }
        this.mManager.onLaunchFinish(launchFinishTimestamp);
    }

    @Override
    @WorkerThread
    public void onSwitchConfigUpdate(String changedSwitchJsonStr, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(changedSwitchJsonStr, configPriority, this, SwitchConfigManager.class, "24")) {
            return;
        }
        // The forwarding methods through onSwitchConfigDelete, and getAllSwitchConfig and
        // getAllSavedKeys, call the SOURCE_DEFAULT source directly, while the methods below that
        // hold it in a local first check it for null and skip when it is absent.
        getSource("SOURCE_DEFAULT").onSwitchConfigUpdate(changedSwitchJsonStr, configPriority);
    }

    @Override
    @WorkerThread
    public void onSwitchConfigUpdate(JsonObject changedSwitchJObj, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(changedSwitchJObj, configPriority, this, SwitchConfigManager.class, "25")) {
            return;
        }
        getSource("SOURCE_DEFAULT").onSwitchConfigUpdate(changedSwitchJObj, configPriority);
    }

    @Override
    public void onSwitchConfigUpdate(JsonObject jObj, ConfigPriority configPriority, UpdateConfigMode updateConfigMode) {
        if (PatchProxy.applyVoidThreeRefs(jObj, configPriority, updateConfigMode, this, SwitchConfigManager.class, "26")) {
            return;
        }
        getSource("SOURCE_DEFAULT").onSwitchConfigUpdate(jObj, configPriority, updateConfigMode);
    }

    @Override
    public void onSwitchConfigUpdate(JsonObject key, ConfigPriority priority, UpdateConfigMode updateConfigMode, ISaveConfigCallback callback) {
        if (PatchProxy.applyVoidFourRefs(key, priority, updateConfigMode, callback, this, SwitchConfigManager.class, "27")) {
            return;
        }
        getSource("SOURCE_DEFAULT").onSwitchConfigUpdate(key, priority, updateConfigMode, callback);
    }

    @Override
    public void onSwitchConfigPBUpdate(String switchKey, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(switchKey, configPriority, this, SwitchConfigManager.class, "28")) {
            return;
        }
        getSource("SOURCE_DEFAULT").onSwitchConfigPBUpdate(switchKey, configPriority);
    }

    @Override
    public void onSwitchConfigDelete(List<String> deleteList, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(deleteList, configPriority, this, SwitchConfigManager.class, "29")) {
            return;
        }
        getSource("SOURCE_DEFAULT").onSwitchConfigDelete(deleteList, configPriority);
    }

    @Override
    @Nullable
    public SwitchConfig getSwitchConfig(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, SwitchConfigManager.class, "30");
        if (result != PatchProxyResult.class) {
            return (SwitchConfig) result;
        }
        // Any exception from the source lookup or read is absorbed here and turned into a null
        // return.
        try {
            return getSource("SOURCE_DEFAULT").getSwitchConfig(key);
        } catch (Exception e) {
            // An empty key is not recorded; a repeated key overwrites its timestamp, e.g. key "a"
            // failing at 100 and then 250 leaves a→250.
            if (!TextUtils.isEmpty(key)) {
                this.mNoInitSourceKey.put(key, Long.valueOf(System.currentTimeMillis()));
            }
            // In debug the full throwable is logged; otherwise only its message, appended to the
            // key.
            if (SwitchConfigConstant.isDebug()) {
                Azeroth.get().getLogcat().e(SwitchConfigConstant.TAG, "getSwitchConfig failed，key=" + key, e);
            } else {
                Azeroth.get().getLogcat().e(SwitchConfigConstant.TAG, "getSwitchConfig failed，key=" + key + "，ex=" + e.getMessage());
            }
            return null;
        }
    }

    @Override
    public Map<String, SwitchConfig> getAllSwitchConfig() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "31");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        return getSource("SOURCE_DEFAULT").getAllSwitchConfig();
    }

    @Override
    public void addObserver(String key, ConfigValueChangedObserver observer) {
        if (PatchProxy.applyVoidTwoRefs(key, observer, this, SwitchConfigManager.class, "32")) {
            return;
        }
        // When the default source is available, the observer goes straight to it.
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.addObserver(key, observer);
            return;
        }
        // Otherwise the observer is handed to the impl's cache under SOURCE_DEFAULT so it is kept
        // while the source is absent, and a stream log line records the key.
        this.mManager.cacheConfigObservable("SOURCE_DEFAULT", key, observer);
        SwitchLogManager.get().streamLog().i("SOURCE_DEFAULT", null, "addObserver:switch init not finish, cache observable, key=" + key);
    }

    @Override
    public void removeObserver(String key, ConfigValueChangedObserver observer) {
        if (PatchProxy.applyVoidTwoRefs(key, observer, this, SwitchConfigManager.class, "33")) {
            return;
        }
        // Removal only reaches a live source; with no default source this call does nothing, and
        // the impl's cache is not touched.
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.removeObserver(key, observer);
        }
    }

    @Override
    public void addSwitchUpdateObserver(SwitchUpdateObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, SwitchConfigManager.class, "34")) {
            return;
        }
        // Registration is dropped without a trace when the default source is absent; unlike
        // addObserver, nothing is cached.
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.addSwitchUpdateObserver(observer);
        }
    }

    @Override
    public void removeSwitchUpdateObserver(SwitchUpdateObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, SwitchConfigManager.class, "35")) {
            return;
        }
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.removeSwitchUpdateObserver(observer);
        }
    }

    @Override
    public void onSwitchConfigClearUnreceived(Set<String> serverReturnConfig, ConfigPriority configPriority, @NonNull IClearConfigCallback callback) {
        if (PatchProxy.applyVoidThreeRefs(serverReturnConfig, configPriority, callback, this, SwitchConfigManager.class, "36")) {
            return;
        }
        // With no default source the callback is never invoked.
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.onSwitchConfigClearUnreceived(serverReturnConfig, configPriority, callback);
        }
    }

    @Override
    @NonNull
    public Set<String> getAllSavedKeys(ConfigPriority configPriority) {
        Object result = PatchProxy.applyOneRefs(configPriority, this, SwitchConfigManager.class, "37");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }
        return getSource("SOURCE_DEFAULT").getAllSavedKeys(configPriority);
    }

    @Override
    public void onSwitchConfigUpdateRefresh(JsonObject switchJObj, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(switchJObj, configPriority, this, SwitchConfigManager.class, "38")) {
            return;
        }
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            source.onSwitchConfigUpdateRefresh(switchJObj, configPriority);
        }
    }

    public void renameSceneLogWhenCrash() {
        if (PatchProxy.applyVoid(this, SwitchConfigManager.class, "39")) {
            return;
        }
        // Errors while renaming the scene log are caught and logged so this call cannot throw.
        try {
            SwitchLogManager.get().sceneLog().renameLogToCrash();
        } catch (Exception e) {
            SwitchLogManager.get().log().e("ISwitchStreamLog", "rename scene log error，" + e.getMessage());
        }
    }

    @Override
    public boolean containsObserver(String key, ConfigValueChangedObserver observer) {
        Object result = PatchProxy.applyTwoRefs(key, observer, this, SwitchConfigManager.class, "40");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Reports false when the default source is absent, even if the observer was cached by
        // addObserver.
        ISwitchConfigSource source = getSource("SOURCE_DEFAULT");
        if (source != null) {
            return source.containsObserver(key, observer);
        }
        return false;
    }

    public void setIsDebug(boolean debug) {
        if (PatchProxy.applyVoidBoolean(SwitchConfigManager.class, "41", this, debug)) {
            return;
        }
        SwitchConfigConstant.setIsDebug(debug);
    }

    public void setIsPerf(boolean isPerf) {
        if (PatchProxy.applyVoidBoolean(SwitchConfigManager.class, "42", this, isPerf)) {
            return;
        }
        SwitchConfigConstant.setIsPerf(isPerf);
    }

    public List<String> getAllUsedKey() {
        Object result = PatchProxy.apply(this, SwitchConfigManager.class, "43");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return this.mManager.getAllUsedKey();
    }

    public void addSourceLazyCallback(@NonNull String sourceName, @NonNull IAddSourceLazyCallback callback) {
        if (PatchProxy.applyVoidTwoRefs(sourceName, callback, this, SwitchConfigManager.class, "45")) {
            return;
        }
        this.mManager.addSourceLazyCallback(sourceName, callback);
    }

    public void setSwitchReportInfo(@Nullable JsonObject jObj) {
        // A null object returns before anything is logged or passed to the impl.
        if (PatchProxy.applyVoidOneRefs(jObj, this, SwitchConfigManager.class, "44") || jObj == null) {
            return;
        }
        try {
            // Uses android.util.Log directly, and the catch below logs only when debug is on, so a
            // failed parse is silent in release.
            Log.i(SwitchConfigConstant.TAG, "SwitchConfigManager.setSwitchReportInfo run: " + jObj.toString());
            this.mManager.setSwitchReportInfo(jObj);
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e(SwitchConfigConstant.TAG, "Exception happen while parse log report config");
            }
        }
    }

    @Override
    public boolean getBooleanValue(String key, boolean defaultValue) {
        // Skips the patch hook; the read goes SwitchValueReader.readBoolean → this.getValue →
        // readValue → this.getSwitchConfig, so a failing key still lands in mNoInitSourceKey and
        // null becomes the default.
        return SwitchValueReader.readBoolean(this, key, defaultValue);
    }

    @Override
    public int getIntValue(String key, int defaultValue) {
        return SwitchValueReader.readInt(this, key, defaultValue);
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
        return SwitchValueReader.readLong(this, key, defaultValue);
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        return SwitchValueReader.readString(this, key, defaultValue);
    }

    /**
     * Entry point that the four typed getters above all route through, via SwitchValueReader.
     */
    @Override
    public Object getValue(String key, Type type, Object defaultValue) {
        return SwitchValueReader.readValue(this, key, type, defaultValue);
    }
}
