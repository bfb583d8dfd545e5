package com.kwai.sdk.switchconfig.internal;

import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.ConfigValueChangedObserver;
import com.kwai.sdk.switchconfig.SwitchConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source's value observers by switch key. A changed switch is told with its new config, a
 * deleted one with null.
 */
public class ConfigObservable {
    private final Map<String, List<ConfigValueChangedObserver>> mObservers = new ConcurrentHashMap<>();

    public void addObserver(String key, ConfigValueChangedObserver observer) {
        if (key == null || observer == null) {
            return;
        }
        List<ConfigValueChangedObserver> observers = mObservers.get(key);
        if (observers == null) {
            mObservers.putIfAbsent(key, new CopyOnWriteArrayList<>());
            observers = mObservers.get(key);
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(String key, ConfigValueChangedObserver observer) {
        if (key == null) {
            return;
        }
        List<ConfigValueChangedObserver> observers = mObservers.get(key);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public boolean containsObserver(String key, ConfigValueChangedObserver observer) {
        if (key == null) {
            return false;
        }
        List<ConfigValueChangedObserver> observers = mObservers.get(key);
        return observers != null && observers.contains(observer);
    }

    public void notifyDataChanged(String key, @Nullable SwitchConfig config) {
        if (key == null) {
            return;
        }
        List<ConfigValueChangedObserver> observers = mObservers.get(key);
        if (observers == null) {
            return;
        }
        for (ConfigValueChangedObserver observer : observers) {
            observer.onChanged(key, config);
        }
    }

    public void notifyDataDeleted(String key) {
        notifyDataChanged(key, null);
    }

    /**
     * After a store of the given priority kept only the received keys: every observed key that
     * was not received is deleted.
     */
    public void notifyDataDeleted(ConfigPriority configPriority, Set<String> receivedKeys) {
        for (String key : new ArrayList<>(mObservers.keySet())) {
            if (!receivedKeys.contains(key)) {
                notifyDataDeleted(key);
            }
        }
    }
}
