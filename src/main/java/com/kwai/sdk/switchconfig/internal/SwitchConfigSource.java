/*
 * Keeps one source's switch configs in an in-memory map guarded by a read-write lock, backed by
 * per-priority storage from the storage manager. Updates arrive as a JSON string, a Base64
 * protobuf string or parsed JSON. They are parsed into key-to-SwitchConfig maps stamped with a
 * priority and merged into memory by policy type and priority. They may be written to storage, and
 * then update observers, value observers, reporting and a cross-process broadcast are triggered.
 * Reads check memory first, then storage, and cache what they find, including misses as null
 * entries. Before launch finishes, storage writes, clears of unreceived keys and protobuf groups
 * other than timing 2 are held back until onLaunchFinish drains them.
 */
package com.kwai.sdk.switchconfig.internal;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.ConfigValueChangedObserver;
import com.kwai.sdk.switchconfig.EmptyUtil;
import com.kwai.sdk.switchconfig.ISwitchConfigSource;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.kwai.sdk.switchconfig.SwitchUpdateObserver;
import com.kwai.sdk.switchconfig.SwitchUseObserver;
import com.kwai.sdk.switchconfig.SwitchValueReader;
import com.kwai.sdk.switchconfig.UpdateConfigMode;
import com.kwai.sdk.switchconfig.inter.IClearConfigCallback;
import com.kwai.sdk.switchconfig.inter.ISaveConfigCallback;
import com.kwai.sdk.switchconfig.launchTask.ClearConfigOnLaunchFinishTask;
import com.kwai.sdk.switchconfig.launchTask.SaveConfigOnLaunchFinishTask;
import com.kwai.sdk.switchconfig.loggerII.IReportHelper;
import com.kwai.sdk.switchconfig.loggerII.SwitchLogManager;
import com.kwai.sdk.switchconfig.loggerII.log.SwitchStreamLog;
import com.kwai.sdk.switchconfig.proto.KswitchGroupProtos;
import com.kwai.sdk.switchconfig.scheduler.SwitchSchedulerManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Every field is per instance, so two sources with different mSourceType keep separate memory,
 * queues and cached protobuf groups while sharing the storage manager passed in.
 */
public class SwitchConfigSource implements ISwitchConfigSource {

    /**
     * Initial capacity of the in-memory map; it grows as keys are read or received.
     */
    private static final int DEFAULT_MAP_INIT_CAPACITY = 16;

    /**
     * config source
     */
    private String mSourceType;

    /**
     * user id
     */
    private String mUserID;

    /**
     * storage manager
     */
    private SwitchConfigStorageManager mStorageManager;

    /**
     * store configs in memory.
     */
    private Map<String, SwitchConfig> mConfigMap;

    /**
     * thread safe mConfigMap.
     */
    private ReadWriteLock mConfigMapLock;

    /**
     * config value changed observable
     */
    private ConfigObservable mConfigObservable;

    /**
     * switch used observable
     */
    private SwitchUseObservable mSwitchUseObservable;

    /**
     * switch update before and after listener.
     */
    private List<SwitchUpdateObserver> mSwitchUpdateObserverList;

    /**
     * Last decoded protobuf group per priority, replaced by each new protobuf update for that
     * priority, so onLaunchFinish can parse every timing later; it is a plain HashMap with no
     * lock, and nothing here removes its entries.
     */
    private Map<ConfigPriority, KswitchGroupProtos.KswitchGroup> mCachedPbMap;

    /**
     * Every key ever requested through getSwitchConfig, whether or not a value exists.
     */
    private Set<String> mUsedSwitchConfigKeys;

    /**
     * Receives update, valid, affect and crash-record events; updateReportHelper can swap it at
     * any time, and later calls use the new helper.
     */
    private IReportHelper mReportHelper;

    /**
     * Storage writes held back until launch finishes; each task carries its own copy of the
     * received map and the caller's callback.
     */
    private Deque<SaveConfigOnLaunchFinishTask> mConfigDelaySaveCache;
    /**
     * Unreceived-key clears held back until launch finishes; each task carries a copy of the
     * received key set and its callback.
     */
    private Deque<ClearConfigOnLaunchFinishTask> mConfigDelayClearCache;

    public SwitchConfigSource(String sourceType, String userId, SwitchConfigStorageManager configStorageManager
            , @NonNull IReportHelper reportHelper) {
        mConfigMap = new HashMap<>(DEFAULT_MAP_INIT_CAPACITY);
        mConfigMapLock = new ReentrantReadWriteLock();
        mConfigObservable = new ConfigObservable();
        mSwitchUseObservable = new SwitchUseObservable();
        mSwitchUpdateObserverList = new CopyOnWriteArrayList<>();
        mCachedPbMap = new HashMap<>(4);
        // Wrapped in a synchronized set because getSwitchConfig can run on many threads; callers
        // iterating the set from getUsedSwitchConfigKeys must synchronize on it themselves, per
        // Collections.synchronizedSet.
        mUsedSwitchConfigKeys = Collections.synchronizedSet(new HashSet<String>());
        mConfigDelaySaveCache = new ConcurrentLinkedDeque<>();
        mConfigDelayClearCache = new ConcurrentLinkedDeque<>();

        mSourceType = sourceType;
        mUserID = userId;
        mStorageManager = configStorageManager;
        mReportHelper = reportHelper;
    }

    private void addUsedSwitchConfigKeys(String switchConfigKey) {
        mUsedSwitchConfigKeys.add(switchConfigKey);
    }

    /**
     * Drops from memory only those keys absent from receivedKeys whose current config uses the
     * immediately policy. Null entries, which are cached misses, stay. Example: memory {a, b, c},
     * received {a}, b immediate and c not: b is removed and c stays.
     */
    private void clearUnreceivedConfigFromMemory(Set<String> receivedKeys) {
        mConfigMapLock.readLock().lock();
        Set<String> unReceivedConfig;
        try {
            // Keys are copied under the read lock so the set difference runs without holding any
            // lock.
            unReceivedConfig = new HashSet<>(mConfigMap.keySet());
        } finally {
            mConfigMapLock.readLock().unlock();
        }

        // remove unreceived data in memory using delete logic
        unReceivedConfig.removeAll(receivedKeys);
        // Nothing to remove means the write lock is never taken.
        if (EmptyUtil.isEmpty(unReceivedConfig)) {
            return;
        }
        mConfigMapLock.writeLock().lock();
        try {
            for (String unreceivedSwitchConfigKey : unReceivedConfig) {
                if (EmptyUtil.isEmpty(unreceivedSwitchConfigKey)) {
                    continue;
                }
                // The entry is re-read under the write lock because another thread may have
                // replaced or removed it after the snapshot.
                SwitchConfig switchConfig = mConfigMap.get(unreceivedSwitchConfigKey);
                if (switchConfig != null && switchConfig.isImmediatelyPolicy()) {
                    mConfigMap.remove(unreceivedSwitchConfigKey);
                }
            }
        } finally {
            mConfigMapLock.writeLock().unlock();
        }
    }

    /**
     * Clears keys outside receivedKeys from the storage of one priority, then tells value
     * observers. If that storage is missing it only logs, and observers are not notified.
     */
    private void clearUnreceivedConfigFromSp(ConfigPriority configPriority, Set<String> receivedKeys) {
        SwitchConfigStorage sp = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
        if (sp == null) {
            SwitchLogManager.get().streamLog().e(
                    mSourceType,
                    configPriority.name(),
                    "clearAllUnreceivedConfig",
                    "configSource=null");
            return;
        }
        // clear unreceived data in configFile
        sp.clearAllUnreceivedConfig(mSourceType, receivedKeys);
        // notify observers update keyChange
        mConfigObservable.notifyDataDeleted(configPriority, receivedKeys);
    }

    /**
     * Runs the clears queued by onSwitchConfigClearUnreceived before launch finished.
     */
    private void clearUnreceivedConfigOnLaunchFinish() {
        if(mConfigDelayClearCache.isEmpty()) {
            return;
        }
        List<ClearConfigOnLaunchFinishTask> clearTasks = new ArrayList<>();
        // Drains the queue into a local list first, so tasks added while processing wait for a
        // later drain instead of joining this loop.
        while (mConfigDelayClearCache.peek() != null) {
            clearTasks.add(mConfigDelayClearCache.poll());
        }

        for (ClearConfigOnLaunchFinishTask task : clearTasks) {
            ConfigPriority configPriority = task.getConfigPriority();
            Set<String> receivedKeys = task.getReceivedConfigKey();
            SwitchLogManager.get().streamLog().i(
                    mSourceType, configPriority.name(), "switchDelayTask clear start");
            // This deferred path clears storage only; the memory pass in
            // clearUnreceivedConfigFromMemory runs only on the immediate path of
            // onSwitchConfigClearUnreceived.
            if (!EmptyUtil.isEmpty(receivedKeys)) {
                clearUnreceivedConfigFromSp(configPriority, receivedKeys);
            }
            SwitchLogManager.get().streamLog().i(
                    mSourceType, configPriority.name(), "switchDelayTask clear end");
            // The callback always receives true, whether or not anything was cleared.
            task.getClearConfigCallback().onClearConfigAfter(true);
        }
    }

    /**
     * no null value should be returned.
     */
    private ISaveConfigCallback.ISwitchConfigForReport createSwitchReportInstance(@Nullable final SwitchConfigStorage configStorage,
            @Nullable final Map<String, SwitchConfig> receivedMap) {
        // The returned view reads lazily, so each getter reflects storage and memory at the moment
        // the callback queries it, not when the view was created.
        return new ISaveConfigCallback.ISwitchConfigForReport() {
            @Override
            public @Nullable
            SwitchConfig getSwitchFromFile(String configKey) {
                // A null storage or null received map makes that getter return null rather than
                // throw.
                if (configStorage == null) {
                    return null;
                }
                return configStorage.getSwitchConfigFromSP(configKey);
            }

            @Nullable
            @Override
            public SwitchConfig getSwitchFromMemory(String configKey) {
                mConfigMapLock.readLock().lock();
                try {
                    return mConfigMap.get(configKey);
                } finally {
                    mConfigMapLock.readLock().unlock();
                }
            }

            @Nullable
            @Override
            public SwitchConfig getSwitchFromReceived(String configKey) {
                if (receivedMap == null) {
                    return null;
                }
                return receivedMap.get(configKey);
            }
        };
    }

    /**
     * Returns the live synchronized set, not a copy, so later requests keep appearing in it.
     */
    public Set<String> getUsedSwitchConfigKeys() {
        return mUsedSwitchConfigKeys;
    }

    @NonNull
    public IReportHelper getReportHelper() {
        return mReportHelper;
    }

    public void updateReportHelper(@NonNull IReportHelper helper) {
        mReportHelper = helper;
    }

    /**
     * Merges received configs into memory in two phases. Outside the write lock, stored configs
     * are fetched for keys not yet in memory, so storage reads never block readers. Under the
     * write lock, each key is merged by policy type and priority, and the chosen values are
     * collected. After unlocking, observers are notified and valid events are reported for the
     * collected values only.
     */
    public void updateConfigToMemory(Map<String, SwitchConfig> receivedConfigMap) {
        Map<String, SwitchConfig> needHandleConfigMap = new HashMap<>(receivedConfigMap.size());
        for (Map.Entry<String, SwitchConfig> switchConfigEntry : receivedConfigMap.entrySet()) {
            String configKey = switchConfigEntry.getKey();
            // if the key isn't in memory, load its stored config.
            boolean inMemory;
            mConfigMapLock.readLock().lock();
            try {
                inMemory = mConfigMap.containsKey(configKey);
            } finally {
                mConfigMapLock.readLock().unlock();
            }
            // A key is loaded from storage only when memory has no entry at all; a null entry
            // counts as present and is skipped.
            if (!inMemory) {
                SwitchConfig configFromSP = mStorageManager.getSwitchConfigFromSP(mSourceType, configKey);
                if (configFromSP != null) {
                    needHandleConfigMap.put(configKey, configFromSP);
                }
            }
        }

        // report event map
        Map<String, SwitchConfig> reportEventMap = new HashMap<>(receivedConfigMap.size());
        // One timestamp for the whole batch, used in the merged valid log.
        long updateTimeStamp = System.currentTimeMillis();
        List<SwitchStreamLog> needAddSwitchStreamLogMem = new ArrayList<>();
        mConfigMapLock.writeLock().lock();
        try {
            for (Map.Entry<String, SwitchConfig> switchConfigEntry : receivedConfigMap.entrySet()) {
                String configKey = switchConfigEntry.getKey();
                SwitchConfig newSwitchConfig = switchConfigEntry.getValue();

                // the configKey is not in memory.
                if (!mConfigMap.containsKey(configKey)) {
                    int policyType = newSwitchConfig.getPolicyType();
                    // For policy types 0 and 1, a key new to memory takes the copy loaded from
                    // storage in the first phase rather than the received value; the received
                    // value reaches memory only later, through storage.
                    if (policyType == 0 || policyType == 1) {
                        SwitchConfig storageConfig = needHandleConfigMap.get(configKey);
                        mConfigMap.put(configKey, storageConfig);
                        reportEventMap.put(configKey, storageConfig);
                        needAddSwitchStreamLogMem.add(SwitchStreamLog.createValidLog(mSourceType, configKey, storageConfig));
                        continue;
                    }
                    // Policy type 2 installs the received config directly when the key is new to
                    // memory.
                    if (policyType == 2) {
                        mConfigMap.put(configKey, newSwitchConfig);
                        reportEventMap.put(configKey, newSwitchConfig);
                        needAddSwitchStreamLogMem.add(SwitchStreamLog.createValidLog(mSourceType, configKey, newSwitchConfig));
                        continue;
                    }
                    // Any other policy type for a key new to memory leaves memory untouched and is
                    // not reported.
                    continue;
                }

                // the configKey is in memory.
                // only the immediately policy updates memory.
                if (newSwitchConfig.getPolicyType() == 2) {
                    SwitchConfig oldSwitchConfig = mConfigMap.get(configKey);
                    // A cached miss (null) or an old config without a priority is always replaced.
                    if (oldSwitchConfig == null || oldSwitchConfig.getConfigPriority() == null) {
                        mConfigMap.put(configKey, newSwitchConfig);
                        reportEventMap.put(configKey, newSwitchConfig);
                        needAddSwitchStreamLogMem.add(SwitchStreamLog.createValidLog(mSourceType, configKey, newSwitchConfig));
                        continue;
                    }
                    // A new config without a priority never overrides an old one that has a
                    // priority.
                    if (newSwitchConfig.getConfigPriority() == null) {
                        continue;
                    }
                    // Equal or higher priority wins. If the old value has priority value 1, a new
                    // one with 1 or 2 replaces it and one with 0 is dropped.
                    if (newSwitchConfig.getConfigPriority().getValue() >= oldSwitchConfig.getConfigPriority().getValue()) {
                        mConfigMap.put(configKey, newSwitchConfig);
                        reportEventMap.put(configKey, newSwitchConfig);
                        needAddSwitchStreamLogMem.add(SwitchStreamLog.createValidLog(mSourceType, configKey, newSwitchConfig));
                        continue;
                    }
                    continue;
                }
            }
        } finally {
            mConfigMapLock.writeLock().unlock();
        }
        // notify all change
        for (Map.Entry<String, SwitchConfig> eventEntry : reportEventMap.entrySet()) {
            notifyDataChanged(eventEntry.getKey(), eventEntry.getValue());
        }
        // report valid event.
        mReportHelper.reportValidEvents(reportEventMap);

        // multi process mode logs the merged valid logs
        if (SwitchConfigConstant.isInMultiProcessMode()) {
            SwitchLogManager.get().streamLog().logValidMerge(updateTimeStamp, needAddSwitchStreamLogMem);
        }
    }

    // ######################## Base Method ########################

    /**
     * get some switch parameters by config key.
     */
    @Override
    @Nullable
    public SwitchConfig getSwitchConfig(String configKey) {
        // A flag from the manager chooses between the two lookups; they differ only in how a
        // cached null entry is treated.
        if (SwitchConfigManagerImpl.get().enableULEMmkvOpt()) {
            return getSwitchConfigOpt(configKey);
        }
        return getSwitchConfigOld(configKey);
    }

    /**
     * Lookup that treats a null entry in memory as a miss, so a key known to be absent is read
     * from storage again on every call.
     */
    @Nullable
    public SwitchConfig getSwitchConfigOld(String configKey) {
        // Before initialisation it logs and returns null without recording the key or touching
        // memory.
        if (!SwitchConfigManagerImpl.get().assertIsInited()) {
            Azeroth.get().getLogcat().e("ISwitchStreamLog","getSwitchConfig failed not init");
            return null;
        }
        if (SwitchConfigConstant.isPerf()) {
            notifySwitchUse(mSourceType, configKey);
        }
        // Records the key even when no value will be found.
        addUsedSwitchConfigKeys(configKey);
        SwitchConfig resultSwitchConfig = null;
        // first, find it in memory.
        mConfigMapLock.readLock().lock();
        try {
            resultSwitchConfig = mConfigMap.get(configKey);
        } finally {
            mConfigMapLock.readLock().unlock();
        }
        // A memory hit reports affect and crash-record events but not a valid event, which is sent
        // only when storage supplies the value.
        if (resultSwitchConfig != null) {
            mReportHelper.reportAffectEvent(configKey, resultSwitchConfig);
            mReportHelper.recordSwitchToCrashEvent(configKey, resultSwitchConfig);
            return resultSwitchConfig;
        }

        //get switchConfig from SP.
        SwitchConfig resultSwitchFromSP = mStorageManager.getSwitchConfigFromSP(mSourceType, configKey);
        mConfigMapLock.writeLock().lock();
        try {
            if (resultSwitchFromSP != null) {
                // if is immediately storage, use immediately.
                boolean requestIsImmediately = resultSwitchFromSP.isImmediatelyPolicy();
                // If another thread filled the key in the meantime, only an immediately-policy
                // stored config overwrites it; otherwise the other thread's value stays and this
                // call's result remains null.
                if (!mConfigMap.containsKey(configKey) || requestIsImmediately) {
                    mConfigMap.put(configKey, resultSwitchFromSP);
                    resultSwitchConfig = resultSwitchFromSP;
                }
            } else {
                // A miss is cached as null; in this lookup that entry still leads back to storage
                // on the next call, but the optimized lookup treats it as a known absence.
                mConfigMap.put(configKey, null);
                SwitchLogManager.get().streamLog().logValidWithNull(mSourceType, configKey);
            }
        } finally {
            mConfigMapLock.writeLock().unlock();
        }
        // Notifications and reports fire only when this call installed a stored value.
        if (resultSwitchConfig != null) {
            notifyDataChanged(configKey, resultSwitchFromSP);
            mReportHelper.reportValidEvent(configKey, resultSwitchConfig);
            mReportHelper.reportAffectEvent(configKey, resultSwitchConfig);
            mReportHelper.recordSwitchToCrashEvent(configKey, resultSwitchConfig);
            SwitchLogManager.get().streamLog().logValid(mSourceType, configKey, resultSwitchConfig);
        }
        return resultSwitchConfig;
    }

    /**
     * Lookup that treats any existing memory entry, including null, as final, so a cached miss
     * returns null without a storage read.
     */
    @Nullable
    public SwitchConfig getSwitchConfigOpt(String configKey) {
        if (!SwitchConfigManagerImpl.get().assertIsInited()) {
            Azeroth.get().getLogcat().e("ISwitchStreamLog","getSwitchConfig failed not init");
            return null;
        }
        if (SwitchConfigConstant.isPerf()) {
            notifySwitchUse(mSourceType, configKey);
        }
        addUsedSwitchConfigKeys(configKey);
        SwitchConfig resultSwitchConfig = null;
        // first, find it in memory.
        mConfigMapLock.readLock().lock();
        boolean isMemoryContainKey;
        try {
            resultSwitchConfig = mConfigMap.get(configKey);
            // containsKey is read under the same read lock as get, which keeps "present with null"
            // apart from "absent".
            isMemoryContainKey = mConfigMap.containsKey(configKey);
        } finally {
            mConfigMapLock.readLock().unlock();
        }
        // A cached miss still sends affect and crash-record events, with a null config.
        if (isMemoryContainKey) {
            mReportHelper.reportAffectEvent(configKey, resultSwitchConfig);
            mReportHelper.recordSwitchToCrashEvent(configKey, resultSwitchConfig);
            return resultSwitchConfig;
        }

        //get switchConfig from SP.
        SwitchConfig resultSwitchFromSP = mStorageManager.getSwitchConfigFromSP(mSourceType, configKey);
        mConfigMapLock.writeLock().lock();
        try {
            if (resultSwitchFromSP != null) {
                // if is immediately storage, use immediately.
                boolean requestIsImmediately = resultSwitchFromSP.isImmediatelyPolicy();
                if (!mConfigMap.containsKey(configKey) || requestIsImmediately) {
                    mConfigMap.put(configKey, resultSwitchFromSP);
                    resultSwitchConfig = resultSwitchFromSP;
                }
            } else {
                mConfigMap.put(configKey, null);
                SwitchLogManager.get().streamLog().logValidWithNull(mSourceType, configKey);
            }
        } finally {
            mConfigMapLock.writeLock().unlock();
        }
        if (resultSwitchConfig != null) {
            notifyDataChanged(configKey, resultSwitchFromSP);
            mReportHelper.reportValidEvent(configKey, resultSwitchConfig);
            mReportHelper.reportAffectEvent(configKey, resultSwitchConfig);
            mReportHelper.recordSwitchToCrashEvent(configKey, resultSwitchConfig);
            SwitchLogManager.get().streamLog().logValid(mSourceType, configKey, resultSwitchConfig);
        }
        return resultSwitchConfig;
    }

    /**
     * get all the switches already saved, from memory and storage, without calling getSwitchConfig.
     *
     * @return switchConfig map
     */
    @Override
    @NonNull
    public Map<String, SwitchConfig> getAllSwitchConfig() {
        if (!SwitchConfigManagerImpl.get().assertIsInited()) {
            return new HashMap<>();
        }
        Map<String, SwitchConfig> allSwitchConfig = null;
        mConfigMapLock.readLock().lock();
        try {
            // Copied under the read lock so the storage merge below works on a private map.
            allSwitchConfig = new HashMap<>(mConfigMap);
        } finally {
            mConfigMapLock.readLock().unlock();
        }

        // Storage entries fill only keys memory lacks; memory is not updated from them.
        Map<String, SwitchConfig> spConfig = mStorageManager.getAllSwitchConfigFromSP(mSourceType);
        for (Map.Entry<String, SwitchConfig> switchConfigEntry : spConfig.entrySet()) {
            if (!allSwitchConfig.containsKey(switchConfigEntry.getKey())) {
                allSwitchConfig.put(switchConfigEntry.getKey(), switchConfigEntry.getValue());
            }
        }
        return allSwitchConfig;
    }

    private void notifyDataChanged(String configKey, SwitchConfig switchConfig) {
        mConfigObservable.notifyDataChanged(configKey, switchConfig);
    }

    private void notifySwitchUse(String sourceTyep, String configKey) {
        mSwitchUseObservable.notifySwitchUse(sourceTyep, configKey);
    }

    // ######################## Delete ########################

    /**
     * should after clear memory and file.
     */
    private void notifyDataDeleted(List<String> configKeys) {
        for (String key : configKeys) {
            mConfigObservable.notifyDataDeleted(key);
        }
    }

    /**
     * Empty or null keys are skipped; an absent key is a no-op for remove.
     */
    private void deleteFromMemory(@NonNull List<String> configKeys) {
        mConfigMapLock.writeLock().lock();
        try {
            for (String key : configKeys) {
                if (!TextUtils.isEmpty(key)) {
                    mConfigMap.remove(key);
                }
            }
        } finally {
            mConfigMapLock.writeLock().unlock();
        }
    }

    /**
     * A missing storage for the priority is only logged; memory deletion and notifications still
     * follow in onSwitchConfigDelete.
     */
    private void deleteFromFile(@NonNull List<String> configKeys, ConfigPriority configPriority) {
        SwitchConfigStorage configStorage = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
        if (configStorage == null) {
            Azeroth.get().getLogcat().i("ISwitchStreamLog",
                    "deleteFromFile():configStorage==null,mSourceType=" + mSourceType + ",configPriority=" + configPriority);
            return;
        }
        configStorage.deleteConfigFromFile(mSourceType, configKeys);
    }

    @Override
    public void onSwitchConfigDelete(List<String> configKeys, ConfigPriority configPriority) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        // A null or empty key list returns before any observer is told an update started.
        if (EmptyUtil.isEmpty(configKeys)) {
            return;
        }
        this.onObserverStartUpdate();
        this.deleteFromFile(configKeys, configPriority);
        this.deleteFromMemory(configKeys);
        this.notifyDataDeleted(configKeys);
        this.onObserverFinishUpdate();
        this.onSendUpdateBroadcast(configPriority);
    }


    // ############################ switch onChange Listener #############################

    @Override
    public void removeObserver(String configKey, ConfigValueChangedObserver observer) {
        mConfigObservable.removeObserver(configKey, observer);
    }

    @Override
    public void addObserver(String configKey, ConfigValueChangedObserver observer) {
        mConfigObservable.addObserver(configKey, observer);
    }

    @Override
    public boolean containsObserver(String configKey, ConfigValueChangedObserver observer) {
        return mConfigObservable.containsObserver(configKey, observer);
    }


    // ########################## switchUpdate pre and after ############################

    @Override
    public void addSwitchUpdateObserver(SwitchUpdateObserver switchUpdateObserver) {
        // The list is a CopyOnWriteArrayList, so observers may be added or removed while an update
        // iterates it.
        mSwitchUpdateObserverList.add(switchUpdateObserver);
    }

    @Override
    public void removeSwitchUpdateObserver(SwitchUpdateObserver switchUpdateObserver) {
        mSwitchUpdateObserverList.remove(switchUpdateObserver);
    }

    public void addSwitchUseObserver(SwitchUseObserver switchUseObserver){
        mSwitchUseObservable.addObserver(switchUseObserver);
    }

    public void removeSwitchUseObserver(SwitchUseObserver switchUseObserver){
        mSwitchUseObservable.removeObserver(switchUseObserver);
    }


    // ########################## 解析数据 api ############################

    /**
     * Parse the switches string from cloud, either as pb or as json.
     */
    @Override
    public void onSwitchConfigUpdate(String switchJsonStr, ConfigPriority configPriority) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        try {
            JsonObject jsonObject = new JsonParser().parse(switchJsonStr).getAsJsonObject();
            if (jsonObject.has("switchesPb")) {
                Log.i("ISwitchStreamLog", "onSwitchConfigUpdate use pb");
                this.onSwitchConfigPBUpdate(jsonObject.get("switchesPb").getAsString(), configPriority);
            } else if (jsonObject.has("switches")) {
                Log.i("ISwitchStreamLog", "onSwitchConfigUpdate use json");
                this.onSwitchConfigUpdate(jsonObject.getAsJsonObject("switches"), configPriority);
            } else {
                Log.e("ISwitchStreamLog", "onSwitchConfigUpdate not found switches key");
            }
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "onSwitchConfigUpdate:" + e.getMessage());
            }
        }
    }

    @Override
    public void onSwitchConfigUpdate(JsonObject switchesJson, ConfigPriority configPriority) {
        this.onSwitchConfigUpdate(switchesJson, configPriority, UpdateConfigMode.ALL);
    }

    @Override
    public void onSwitchConfigUpdate(JsonObject jsonObject, ConfigPriority configPriority, UpdateConfigMode updateConfigMode) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        Map<String, SwitchConfig> resultMap = null;
        try {
            // A null parse result leads to the core update returning immediately, so nothing is
            // notified.
            resultMap = SwitchConfigParser.parseData(jsonObject);
            if (!EmptyUtil.isEmpty(resultMap)) {
                for (SwitchConfig switchConfig : resultMap.values()) {
                    // The priority must be on each config before merging, since
                    // updateConfigToMemory compares priorities.
                    switchConfig.setConfigPriority(configPriority);
                }
            }
            this.onSwitchConfigUpdate(resultMap, configPriority, true, updateConfigMode, null);
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "onSwitchConfigUpdate exception:" + e);
            }
        }
    }

    @Override
    public void onSwitchConfigUpdate(JsonObject jsonObject, ConfigPriority configPriority, UpdateConfigMode updateConfigMode, @NonNull ISaveConfigCallback callback) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        try {
            Map<String, SwitchConfig> resultMap = SwitchConfigParser.parseData(jsonObject);
            if (!EmptyUtil.isEmpty(resultMap)) {
                for (SwitchConfig switchConfig : resultMap.values()) {
                    switchConfig.setConfigPriority(configPriority);
                }
            }
            // Before launch finishes, memory is updated now and the file write is queued with a
            // copy of the map. The after-save callback then fires from onLaunchFinish, unless the
            // parsed map is null.
            boolean isImmediately = SwitchConfigManagerImpl.get().isLaunchFinished();
            SwitchLogManager.get().streamLog().i(
                    mSourceType,
                    configPriority.name(),
                    "switchDelayTask save", (isImmediately ? "立即保存" : "延迟保存")
            );
            // isImmediately becomes the save flag of the core update, so before launch memory and
            // observers update now while storage is left untouched.
            this.onSwitchConfigUpdate(resultMap, configPriority, isImmediately, updateConfigMode, callback);
            // When resultMap is null the before-callback never runs, yet the after-callback still
            // gets true.
            if (isImmediately || resultMap == null) {
                callback.onSaveConfigAfter(true);
            } else {
                // A null resultMap made the core update return early, so it takes the branch
                // above and nothing is queued.
                SaveConfigOnLaunchFinishTask task = new SaveConfigOnLaunchFinishTask(callback, configPriority, new HashMap<>(resultMap));
                // The queued task later writes the map without clearing unreceived keys, even for
                // UpdateConfigMode.ALL.
                mConfigDelaySaveCache.add(task);
            }
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "onSwitchConfigUpdate exception:" + e);
            }
        }
    }

    /**
     * call ConfigParser to parse json or pb.
     */
    @Override
    public void onSwitchConfigPBUpdate(String pbBase64Str, ConfigPriority configPriority) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        List<Integer> parseTiming;
        // before launch finished, only parse the immediately group first.
        boolean isImmediately = true;
        if (SwitchConfigConstant.isEnableSpiltParse() && !SwitchConfigManagerImpl.get().isLaunchFinished()) {
            Log.i("ISwitchStreamLog", "onSwitchConfigPBUpdate spilt parse, only immediately");
            parseTiming = Collections.singletonList(2);
            isImmediately = false;
        } else {
            Log.i("ISwitchStreamLog", "onSwitchConfigPBUpdate parse all");
            // Full parse covers timings 2, 0, 1 and 3, and the result is merged and saved at once.
            parseTiming = Arrays.asList(2, 0, 1, 3);
        }
        try {
            // A malformed Base64 or protobuf string throws, which the catch below swallows, so
            // memory and storage stay unchanged.
            byte[] bytes = Base64.decode(pbBase64Str, Base64.DEFAULT);
            KswitchGroupProtos.KswitchGroup realGroup = KswitchGroupProtos.KswitchGroup.parseFrom(bytes);
            // The group is cached before parsing, so it is kept even if parsing below throws; this
            // happens on both paths, not only the split one.
            mCachedPbMap.put(configPriority, realGroup);
            Map<String, SwitchConfig> resultMap = SwitchConfigParser.parsePbData(realGroup, parseTiming);
            if (!resultMap.isEmpty()) {
                for (SwitchConfig switchConfig : resultMap.values()) {
                    switchConfig.setConfigPriority(configPriority);
                }
            }
            SwitchLogManager.get().streamLog().i(
                    mSourceType,
                    configPriority.name(),
                    "onSwitchConfigPBUpdate",
                    (parseTiming.size() == 4 ? "立即解析" : "延迟解析,size=" + resultMap.size()));
            onSwitchConfigUpdate(resultMap, configPriority, isImmediately, UpdateConfigMode.ALL, null);
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                SwitchLogManager.get().streamLog().e(
                        mSourceType,
                        configPriority.name(),
                        "onSwitchConfigPBUpdate:ex",
                        e.getMessage()
                );
            }
        }
    }

    /**
     * Core of every non-refresh update, in order: start observers, report update events, merge
     * into memory, look up storage, run the before-callback, then, when needSaveToMemory is true,
     * clear unreceived keys and write storage. Finish observers and the broadcast follow.
     * needSaveToMemory gates only the storage step; memory is merged regardless.
     */
    private void onSwitchConfigUpdate(Map<String, SwitchConfig> resultMap, ConfigPriority configPriority, boolean needSaveToMemory, UpdateConfigMode updateConfigMode, @Nullable ISaveConfigCallback callback) {
        if (resultMap == null) {
            return;
        }
        SwitchLogManager.get().streamLog().i(
                mSourceType,
                configPriority.name(),
                "onSwitchConfigUpdate",
                "saveConfigToFile=" + (needSaveToMemory ? "true" : "false"),
                "updateConfigMode=" + updateConfigMode.name(),
                "size=" + resultMap.size()
        );
        this.onObserverStartUpdate();
        // Update events are reported from the received map before merging, so they include keys
        // the merge will reject.
        mReportHelper.reportUpdateEvents(resultMap, mSourceType);
        this.updateConfigToMemory(resultMap);
        SwitchConfigStorage storage = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
        // The before-callback gets lazy getters, which see memory after the merge and storage
        // before the write.
        if (callback != null) {
            callback.onSaveConfigBefore(
                    createSwitchReportInstance(storage, resultMap)
            );
        }
        // With no storage for this priority, the write is skipped silently while observers and
        // broadcast still run.
        if (needSaveToMemory && (storage != null)) {
            this.logAllKeyLengths(storage, "begin");

            // remove unreceived data from file when update all
            if (updateConfigMode.isUpdateAll()) {
                clearUnreceivedConfigFromSp(configPriority, resultMap.keySet());
            }
            storage.saveConfigToFile(mSourceType, resultMap);
            // Scene logging applies only to the default source at LOW priority; see
            // recordSceneLog.
            this.recordSceneLog(configPriority);
            this.logAllKeyLengths(storage, "end");
        }
        this.onObserverFinishUpdate();
        // Other processes are told only after this process finished both memory and storage.
        this.onSendUpdateBroadcast(configPriority);
    }

    // ########################## memory storage ############################

    /**
     * Parse the switches json and refresh memory and file.
     */
    @Override
    public void onSwitchConfigUpdateRefresh(JsonObject switchesJson, ConfigPriority configPriority) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        try {
            Map<String, SwitchConfig> resultMap = SwitchConfigParser.parseData(switchesJson);
            if (!EmptyUtil.isEmpty(resultMap)) {
                for (SwitchConfig switchConfig : resultMap.values()) {
                    switchConfig.setConfigPriority(configPriority);
                }
            }
            onSwitchConfigUpdateRefresh(resultMap, configPriority);
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "onSwitchConfigUpdateHotfix exception:" + e);
            }
        }
    }


    /**
     * Mirrors the core update, except that storage is written with the extra true argument to
     * saveConfigToFile.
     */
    private void onSwitchConfigUpdateRefresh(Map<String, SwitchConfig> resultMap, ConfigPriority configPriority) {
        if (resultMap == null) {
            return;
        }
        SwitchLogManager.get().streamLog().i(
                mSourceType,
                configPriority.name(),
                "onSwitchConfigUpdateRefresh",
                "size=" + resultMap.size()
        );
        this.onObserverStartUpdate();
        mReportHelper.reportUpdateEvents(resultMap, mSourceType);
        this.updateConfigToMemory(resultMap);
        SwitchConfigStorage storage = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
        if (storage != null) {
            storage.saveConfigToFile(mSourceType, resultMap, true);
        }
        this.onObserverFinishUpdate();
        this.onSendUpdateBroadcast(configPriority);
    }

    /**
     * Exceptions from an observer are swallowed so one failing observer cannot stop the others or
     * the update.
     */
    private void onObserverStartUpdate() {
        for (SwitchUpdateObserver obsrever : mSwitchUpdateObserverList) {
            try {
                obsrever.onStartUpdate();
            } catch (Exception e) {

            }
        }
    }

    private void onObserverFinishUpdate() {
        // Observer class names are added to the log only in debug builds; otherwise the log holds
        // just the prefix.
        StringBuilder builder = new StringBuilder("onObserverFinishUpdate:");
        for (SwitchUpdateObserver obsrever : mSwitchUpdateObserverList) {
            try {
                obsrever.onFinishUpdate();
                if (SwitchConfigConstant.isDebug()) {
                    builder.append(obsrever.getClass().getName());
                }
            } catch (Exception e) {

            }
        }
        SwitchLogManager.get().streamLog().i(mSourceType, null, builder.toString());
    }

    /**
     * Single-process mode sends no broadcast.
     */
    private void onSendUpdateBroadcast(ConfigPriority configPriority) {
        // notice other process update.
        if (SwitchConfigConstant.isInMultiProcessMode()) {
            SwitchConfigUpdateReceiver.sendConfigUpdateBroadcast(mSourceType, configPriority);
        }
    }

    /**
     * On a real user change, it first hands a snapshot of memory to the report helper, then
     * removes user-world entries with the immediately or user-change policy. The next read of
     * those keys goes back to storage. Calling it again with the same id, compared with
     * TextUtils.equals so two nulls are equal, does nothing.
     */
    public void onUserChanged(String userId) {
        if (TextUtils.equals(mUserID, userId)) {
            return;
        }
        this.mUserID = userId;
        // report normal log.
        mConfigMapLock.readLock().lock();
        Map<String, SwitchConfig> copyMap;
        try {
            copyMap = new HashMap<>(mConfigMap);
        } finally {
            mConfigMapLock.readLock().unlock();
        }
        // The snapshot is taken before removal so held reports describe the previous user's
        // values.
        mReportHelper.holdReportImpl(copyMap);

        Iterator<Map.Entry<String, SwitchConfig>> iterator = null;
        SwitchLogManager.get().streamLog().i(mSourceType, null, "onUserChanged:remove memory config start");
        this.mConfigMapLock.writeLock().lock();
        try {
            iterator = mConfigMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SwitchConfig> entry = iterator.next();
                String configKey = entry.getKey();
                SwitchConfig switchConfig = entry.getValue();
                // a null value in memory: look it up in SP.
                if (switchConfig == null) {
                    // A cached miss is resolved from storage, which is read while holding the
                    // write lock, only to decide whether the null entry should go.
                    switchConfig = mStorageManager.getSwitchConfigFromSP(mSourceType, configKey);
                }
                if (switchConfig == null) {
                    // not found in memory or sp, keep the entry.
                    continue;
                }
                // Entries that are not user-world, or use neither policy, survive the change.
                if (switchConfig.isUserWorld()
                        && (switchConfig.isImmediatelyPolicy()
                        || switchConfig.isUserChangePolicy())) {
                    iterator.remove();
                }
            }
        } finally {
            this.mConfigMapLock.writeLock().unlock();
        }
        mReportHelper.onUserChanged();
        SwitchLogManager.get().streamLog().i(mSourceType, null, "onUserChanged:remove memory config end");
    }

    /**
     * Records a scene log only for the source "SOURCE_DEFAULT" at LOW priority, and only if memory
     * or storage scene logging is enabled. The two flags are read now, but the memory snapshot and
     * stored JSON are captured only when the scheduled task runs.
     */
    private void recordSceneLog(ConfigPriority configPriority) {
        // low priority
        if ("SOURCE_DEFAULT".equals(mSourceType) && ConfigPriority.LOW.equals(configPriority)) {
            SwitchLogManager.get().log().d("ISwitchStreamLog", "开始记录场景日志");
            boolean recordMemoryScene = SwitchLogManager.get().enableSwitchSceneMemoryLog();
            boolean recordSpScene = SwitchLogManager.get().enableSwitchSceneSpLog();

            if (!recordMemoryScene && !recordSpScene) {
                return;
            }

            // The task is handed to SwitchSchedulerManager under the log tag, so the snapshot
            // reflects state at run time, not at save time.
            SwitchSchedulerManager.get().schedulerTaskWithTTIFinish(() -> {
                Map<String, SwitchConfig> memoryMap = null;
                Map<String, String> spMap = null;

                if (recordMemoryScene) {
                    mConfigMapLock.readLock().lock();
                    try {
                        memoryMap = new HashMap<>(mConfigMap);
                    } finally {
                        mConfigMapLock.readLock().unlock();
                    }
                }

                if (recordSpScene) {
                    spMap = mStorageManager.getSwitchJsonStrFromSP(mSourceType, configPriority);
                }

                SwitchLogManager.get().sceneLog().recordSceneLog(memoryMap, spMap);
            }, "ISwitchStreamLog");
        }
    }

    /**
     * Called after the app has started.
     */
    public void onLaunchFinish() {
        switchConfigUpdatePBOnLaunchFinish();
        saveConfigToFileOnLaunchFinish();
        clearUnreceivedConfigOnLaunchFinish();
    }

    /**
     * fully parse the cached pb groups and save them.
     */
    private void switchConfigUpdatePBOnLaunchFinish() {
        if (!SwitchConfigConstant.isEnableSpiltParse()) {
            return;
        }
        if (mCachedPbMap.isEmpty()) {
            return;
        }

        List<Integer> parseTiming = Arrays.asList(0, 1, 2, 3);

        // call onSwitchConfigUpdate
        Iterator<Map.Entry<ConfigPriority, KswitchGroupProtos.KswitchGroup>> cacheIterator = mCachedPbMap.entrySet().iterator();
        while (cacheIterator.hasNext()) {
            Map.Entry<ConfigPriority, KswitchGroupProtos.KswitchGroup> configCache = cacheIterator.next();
            try {
                Map<String, SwitchConfig> resultMap = SwitchConfigParser.parsePbData(configCache.getValue(), parseTiming);
                for (SwitchConfig switchConfig : resultMap.values()) {
                    switchConfig.setConfigPriority(configCache.getKey());
                }
                SwitchLogManager.get().streamLog().i(
                        mSourceType,
                        configCache.getKey().name(),
                        "switchConfigUpdatePBOnLaunchFinish",
                        "start");
                // The key is a ConfigPriority, so each group is stamped and saved under the
                // priority it arrived with.
                onSwitchConfigUpdate(resultMap, configCache.getKey(), true, UpdateConfigMode.ALL, null);
            } catch (Exception e) {
                if (SwitchConfigConstant.isDebug()) {
                    SwitchLogManager.get().streamLog().e(
                            mSourceType,
                            configCache.getKey().name(),
                            "switchConfigUpdatePBOnLaunchFinish:ex",
                            e.getMessage()
                    );
                }
            }
        }

    }

    /**
     * save delayed configs to file
     */
    private void saveConfigToFileOnLaunchFinish() {
        // empty ret;
        if (EmptyUtil.isEmpty(mConfigDelaySaveCache)) {
            return;
        }

        List<SaveConfigOnLaunchFinishTask> tasks = new ArrayList<>();
        SaveConfigOnLaunchFinishTask pollTask;
        while ((pollTask = mConfigDelaySaveCache.peek()) != null) {
            tasks.add(mConfigDelaySaveCache.poll());
        }

        // params for saveConfig
        ConfigPriority configPriority;
        Map<String, SwitchConfig> receivedConfigMap;
        SwitchConfigStorage storage;

        for (SaveConfigOnLaunchFinishTask saveTask : tasks) {
            configPriority = saveTask.getConfigPriority();
            storage = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
            SwitchLogManager.get().streamLog().i(
                    mSourceType, configPriority.name(), "switchDelayTask save start");
            if (storage == null) {
                SwitchLogManager.get().streamLog().i(
                        mSourceType,
                        configPriority.name(),
                        "switchDelayTask save start,configStorage = null");
                continue;
            }
            try {
                receivedConfigMap = saveTask.getReceivedConfigMap();
                // Writes the map copied at queue time; keys outside it are not cleared.
                storage.saveConfigToFile(mSourceType, receivedConfigMap);
                ISaveConfigCallback saveCallback = saveTask.getSaveConfigCallback();
                // The after-callback fires once the file write returns, then scene logging and the
                // broadcast follow for that priority.
                if (saveCallback != null) {
                    saveCallback.onSaveConfigAfter(true);
                }
                recordSceneLog(configPriority);
                onSendUpdateBroadcast(configPriority);
                SwitchLogManager.get().streamLog().i(
                        mSourceType, configPriority.name(), "switchDelayTask save end");
            } catch (Exception e) {
                if (SwitchConfigConstant.isDebug()) {
                    SwitchLogManager.get().streamLog().e(
                            mSourceType,
                            configPriority.name(),
                            "switchDelayTask save:ex",
                            e.getMessage()
                    );
                }
            }
        }
    }

    /**
     * Logs how many keys the storage holds; a null key array is logged as 0.
     */
    private void logAllKeyLengths(SwitchConfigStorage storage, String tag) {
        String[] allKeyLength = storage.getAllPreferencesKeys();
        String data = "saveConfigToFile:" + tag + ",count=" + (allKeyLength == null ? "0" : allKeyLength.length);
        SwitchLogManager.get().streamLog().i(mSourceType, storage.getConfigPriority().name(), "logAllKeyLengths"
                , data);
    }

    public void updateReportInfo(JsonObject jsonObject) {
        mReportHelper.updateReportInfoFromHeartBeat(jsonObject);
    }

    /**
     * Two callbacks are handed to the report helper. The first snapshots memory for a held report
     * only when shouldReportHoldEvent allows it. The second switches the report implementation.
     * When each runs is decided by the helper.
     */
    public void onForeground() {
        mReportHelper.startNormalReport(latestReportTime -> {
            if (!mReportHelper.shouldReportHoldEvent()) {
                return;
            }
            mConfigMapLock.readLock().lock();
            Map<String, SwitchConfig> copyMap;
            try {
                copyMap = new HashMap<>(mConfigMap);
            } finally {
                mConfigMapLock.readLock().unlock();
            }
            mReportHelper.holdReportImpl(copyMap);
        }, latestReportTime -> {
            mReportHelper.changeReportImpl();
        });
    }

    /**
     * Stops held logging, hands the helper a snapshot of memory taken under the read lock, then
     * switches report events.
     */
    public void onBackground() {
        mReportHelper.stopHoldNormalLog();
        // report normal log.
        mConfigMapLock.readLock().lock();
        Map<String, SwitchConfig> copyMap;
        try {
            copyMap = new HashMap<>(mConfigMap);
        } finally {
            mConfigMapLock.readLock().unlock();
        }
        mReportHelper.holdReportImpl(copyMap);
        mReportHelper.changeReportEvents();
    }

    @NonNull
    @Override
    public Set<String> getAllSavedKeys(ConfigPriority configPriority) {
        SwitchConfigStorage storage = mStorageManager.getConfigStorageFile(mSourceType, configPriority);
        if (storage == null) {
            return new HashSet<>();
        }
        return storage.getAllSwitchKeyFromMMKV();
    }

    @Override
    public void onSwitchConfigClearUnreceived(Set<String> receivedConfigKeys, ConfigPriority configPriority, @NonNull IClearConfigCallback callback) {
        if (!SwitchConfigManagerImpl.get().canWriteMemoryOrFile()) {
            return;
        }
        if (EmptyUtil.isEmpty(receivedConfigKeys)) {
            callback.onClearConfigAfter(true);
            return;
        }
        boolean isLaunchFinished = SwitchConfigManagerImpl.get().isLaunchFinished();
        SwitchLogManager.get().streamLog().i(
                mSourceType,
                configPriority.name(),
                "switchDelayTask clear ", (isLaunchFinished ? "立即清理" : "延迟清理"), "size=" + receivedConfigKeys.size()
        );
        if (!isLaunchFinished) {
            // The key set is copied so later changes by the caller do not affect the queued clear.
            ClearConfigOnLaunchFinishTask cacheTask = new ClearConfigOnLaunchFinishTask(callback, configPriority, new HashSet<>(receivedConfigKeys));
            mConfigDelayClearCache.add(cacheTask);
            return;
        }

        // After launch, storage is cleared before memory, so a lookup that misses memory in
        // between cannot reload a removed key from storage.
        clearUnreceivedConfigFromSp(configPriority, receivedConfigKeys);
        clearUnreceivedConfigFromMemory(receivedConfigKeys);

        callback.onClearConfigAfter(true);
    }

    // ########################## value getters ############################

    @Override
    public boolean getBooleanValue(String configKey, boolean defaultValue) {
        return SwitchValueReader.readBoolean(this, configKey, defaultValue);
    }

    @Override
    public int getIntValue(String configKey, int defaultValue) {
        return SwitchValueReader.readInt(this, configKey, defaultValue);
    }

    @Override
    public long getLongValue(String configKey, long defaultValue) {
        return SwitchValueReader.readLong(this, configKey, defaultValue);
    }

    @Override
    public String getStringValue(String configKey, String defaultValue) {
        return SwitchValueReader.readString(this, configKey, defaultValue);
    }

    @Override
    public Object getValue(String configKey, Type type, Object defaultValue) {
        return SwitchValueReader.readValue(this, configKey, type, defaultValue);
    }

}
