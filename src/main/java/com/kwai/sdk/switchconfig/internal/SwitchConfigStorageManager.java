package com.kwai.sdk.switchconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kept switches: one store (SwitchConfigStorage, a SharedPreferences file of the host's
 * provider) for each source and priority, and the user id the subsidiary processes read. A read
 * takes the highest priority that holds the key.
 */
public class SwitchConfigStorageManager {
    private static final String STORE_PREFIX = "kswitch_";
    private static final String USER_STORE = "kswitch_user";
    private static final String KEY_USER_ID = "user_id";

    private final Context mContext;
    private final SharedPreferenceProvider mProvider;
    /** Per source, its stores from the highest priority down. */
    private final Map<String, List<SwitchConfigStorage>> mStorages = new ConcurrentHashMap<>();
    private volatile String mUserID;

    public SwitchConfigStorageManager(Context context, SharedPreferenceProvider provider) {
        mContext = context;
        mProvider = provider;
    }

    /**
     * Opens the source's stores, one per priority given; a source given none keeps the LOW store.
     */
    public void addSource(@NonNull String sourceType, ConfigPriority... priorities) {
        List<ConfigPriority> priorityList = new ArrayList<>();
        if (priorities == null || priorities.length == 0) {
            priorityList.add(ConfigPriority.LOW);
        } else {
            for (ConfigPriority priority : priorities) {
                if (priority != null && !priorityList.contains(priority)) {
                    priorityList.add(priority);
                }
            }
        }
        Collections.sort(priorityList, (a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<SwitchConfigStorage> storages = new ArrayList<>(priorityList.size());
        for (ConfigPriority priority : priorityList) {
            SharedPreferences preferences = mProvider.obtain(mContext,
                    STORE_PREFIX + sourceType + "_" + priority.name(), Context.MODE_PRIVATE);
            storages.add(new SwitchConfigStorage(preferences, priority, mUserID));
        }
        mStorages.put(sourceType, Collections.unmodifiableList(storages));
    }

    @Nullable
    public SwitchConfigStorage getConfigStorageFile(String sourceType, ConfigPriority priority) {
        for (SwitchConfigStorage storage : storagesOf(sourceType)) {
            if (storage.getConfigPriority() == priority) {
                return storage;
            }
        }
        return null;
    }

    @Nullable
    public SwitchConfig getSwitchConfigFromSP(String sourceType, String key) {
        for (SwitchConfigStorage storage : storagesOf(sourceType)) {
            SwitchConfig config = storage.getSwitchConfigFromSP(key);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    /** All kept switches of the source; where two priorities hold a key, the higher one's. */
    @NonNull
    public Map<String, SwitchConfig> getAllSwitchConfigFromSP(String sourceType) {
        List<SwitchConfigStorage> storages = storagesOf(sourceType);
        Map<String, SwitchConfig> result = new HashMap<>();
        for (int i = storages.size() - 1; i >= 0; i--) {
            result.putAll(storages.get(i).getAllSwitchConfigFromSP());
        }
        return result;
    }

    @NonNull
    public Map<String, SwitchConfig> getAllSwitchConfigFromSP(String sourceType, ConfigPriority priority) {
        SwitchConfigStorage storage = getConfigStorageFile(sourceType, priority);
        return storage == null ? new HashMap<>() : storage.getAllSwitchConfigFromSP();
    }

    @NonNull
    public Map<String, String> getSwitchJsonStrFromSP(String sourceType, ConfigPriority priority) {
        SwitchConfigStorage storage = getConfigStorageFile(sourceType, priority);
        return storage == null ? new HashMap<>() : storage.getSwitchJsonFromSP();
    }

    public void onUserChanged(String userId) {
        mUserID = userId;
        for (List<SwitchConfigStorage> storages : mStorages.values()) {
            for (SwitchConfigStorage storage : storages) {
                storage.onUserChanged(userId);
            }
        }
    }

    public void saveUserID2Sp(String userId) {
        userStore().edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserIDFromSp() {
        return userStore().getString(KEY_USER_ID, null);
    }

    private SharedPreferences userStore() {
        return mProvider.obtain(mContext, USER_STORE, Context.MODE_PRIVATE);
    }

    private List<SwitchConfigStorage> storagesOf(String sourceType) {
        List<SwitchConfigStorage> storages = sourceType == null ? null : mStorages.get(sourceType);
        return storages == null ? Collections.emptyList() : storages;
    }
}
