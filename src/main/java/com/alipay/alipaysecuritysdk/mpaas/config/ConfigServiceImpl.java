/*
 * Keeps one process-wide string config in static fields, so every instance reads and replaces the
 * same maps and listener lists. A refresh from the "rpc" source replaces the whole map at once. It
 * then compares each listened key's new value with the previous map's value and calls that key's
 * listeners with the new value. The previous map is held only for the length of that comparison.
 */
package com.alipay.alipaysecuritysdk.mpaas.config;

import com.alipay.alipaysecuritysdk.api.service.ConfigService;
import com.alipay.alipaysecuritysdk.api.service.SyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigServiceImpl implements ConfigService {

    private static Map<String, String> configMap = new HashMap<>();
    private static Map<String, String> oldConfigMap = null;
    /**
     * Listeners are kept per config key and stored in order of registration. Adding the same
     * listener twice makes it fire twice.
     */
    private static Map<String, List<SyncService.SyncListener>> listeners = new HashMap<>();

    public ConfigServiceImpl() {
    }

    @Override
    public void addConfigChangeListener(String key, SyncService.SyncListener syncListener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        List<SyncService.SyncListener> syncListeners = listeners.get(key);
        if (syncListeners == null) {
            syncListeners = new ArrayList<>();
        }
        syncListeners.add(syncListener);
        listeners.put(key, syncListeners);
    }

    @Override
    public String getConfig(String key) {
        return configMap.get(key);
    }

    @Override
    public void refreshConfig(Map<String, String> map, String source) {
        if (map != null &&
                source.equals("rpc")) {
            oldConfigMap = configMap;
            //设置配置信息
            configMap = map;
            if (oldConfigMap == null) {
                oldConfigMap = new HashMap<>();
            }
            //有监听，更新过程中回调
            if (listeners != null && !listeners.keySet().isEmpty()) {
                Iterator<String> it = listeners.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    List<SyncService.SyncListener> value = listeners.get(key);
                    if (value != null && !value.isEmpty()) {
                        // Listeners fire only when a value changed, e.g. "3000" to "4000". A
                        // listened key missing from the new map is skipped here.
                        if (configMap.get(key) != null
                                && !configMap.get(key).equals(oldConfigMap.get(key))) {
                            for (SyncService.SyncListener mechInfoSyncListener : value) {
                                mechInfoSyncListener.handle(key, configMap.get(key));
                            }
                        }
                    }
                }
            }
            // Drops the reference to the replaced map once every listener has been notified.
            oldConfigMap = null;
        }
    }
}
