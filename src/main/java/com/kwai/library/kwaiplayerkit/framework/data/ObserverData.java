/*
 * Key-value store that notifies per-key observers when a value is put. Values and observer sets
 * live in two concurrent maps. addObserver creates a key's set under a lock and then replays the
 * current value to the new observer. put stores or deletes the value and then calls every observer
 * of that key. remove drops a value without notifying anyone.
 */
package com.kwai.library.kwaiplayerkit.framework.data;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObserverData {

    private Map<String, Object> observerDataMap;
    private Map<String, Set<DataObserver>> observerDataObservers;

    public ObserverData() {
        if (PatchProxy.applyVoid(this, ObserverData.class, "1")) {
            return;
        }

        observerDataMap = new ConcurrentHashMap<>();
        observerDataObservers = new ConcurrentHashMap<>();
    }

    public final <T> void addObserver(String key, DataObserver<T> observer) {
        if (PatchProxy.applyVoidTwoRefs(key, observer, this, ObserverData.class, "5")) {
            return;
        }

        // The lock makes check-then-create atomic, so two threads adding to a new key share one
        // set instead of one overwriting the other.
        synchronized (this) {
            Set<DataObserver> observers = observerDataObservers.get(key);
            if (observers == null) {
                observers = new CopyOnWriteArraySet<>();  //需要确保遍历和移除可同时进行
                observerDataObservers.put(key, observers);
            }
            observers.add(observer);
        }

        // A new observer gets the current value at once if the key holds one; for an absent key it
        // is not called.
        if (observerDataMap.containsKey(key)) {
            observer.onDataChanged((T) observerDataMap.get(key));
        }
    }

    public final <T> T get(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, ObserverData.class, "2");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }

        return (T) observerDataMap.get(key);
    }

    public final <T> void put(String key, T value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, ObserverData.class, "3")) {
            return;
        }

        // A null value deletes the key, since ConcurrentHashMap rejects null values, but observers
        // are still called with null.
        if (value == null) {
            observerDataMap.remove(key);
        } else {
            observerDataMap.put(key, value);
        }

        Set<DataObserver> observerSet = observerDataObservers.get(key);
        if (observerSet != null) {
            // Observers run on the caller's thread after the map is updated, so a get inside a
            // callback sees the new value.
            for (DataObserver observer : observerSet) {
                observer.onDataChanged(value);
            }
        }
    }

    public final <T> T remove(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, ObserverData.class, "4");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }

        // Returns the old value or null; unlike put(key, null), observers are not told.
        return (T) observerDataMap.remove(key);
    }

    public final <T> void removeObserver(String key, DataObserver<T> observer) {
        if (PatchProxy.applyVoidTwoRefs(key, observer, this, ObserverData.class, "6")) {
            return;
        }

        Set<DataObserver> observerSet = observerDataObservers.get(key);
        if (observerSet != null) {
            observerSet.remove(observer);
        }
    }

}
