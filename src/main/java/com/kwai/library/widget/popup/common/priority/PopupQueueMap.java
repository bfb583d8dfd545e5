/*
 * Maps each key to a queue of values. put creates a key's queue through the supplied factory on
 * first use and refuses a value already in that queue. Keys are held by a WeakHashMap, so an entry
 * and its queue disappear once the key is no longer strongly reachable elsewhere. No method
 * synchronizes.
 */
package com.kwai.library.widget.popup.common.priority;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.Log;

import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

@API(level = APIAccessLevel.PUBLIC)
public class PopupQueueMap<K, V> {

    private static final String TAG = "Popup#PopupQueueMap";
    private WeakHashMap<K, Queue<V>> mQueue;
    private PopupQueueFactory<V> mFactory;

    public PopupQueueMap(PopupQueueFactory<V> factory) {
        mQueue = new WeakHashMap<>();
        mFactory = factory;
    }

    public boolean contains(@NonNull K key, @NonNull V value) {
        Queue<V> queue = mQueue.get(key);
        return queue != null && queue.contains(value);
    }

    public Set<K> keySet() {
        return mQueue.keySet();
    }

    /**
     * Returns false only when the value is already queued for this key. A queue created just now
     * is empty, so the first put for a key always adds.
     */
    public boolean put(@NonNull K key, @NonNull V value) {
        Queue<V> vQueue = mQueue.get(key);
        if (vQueue == null) {
            vQueue = mFactory.create();
            mQueue.put(key, vQueue);
        }
        if (vQueue.contains(value)) {
            return false;
        }
        Log.d(TAG, "add key: " + key + " value: " + value);
        vQueue.add(value);
        return true;
    }

    public Queue<V> removeKey(@NonNull K key) {
        KLogger.d(TAG, "removeAll key: " + key);
        // Returns the removed queue, or null when the key had none.
        return mQueue.remove(key);
    }

    public boolean remove(@NonNull K key, @NonNull V value) {
        Log.d(TAG, "remove key: " + key + " value: " + value);
        Queue<V> queue = mQueue.get(key);
        // Removes one occurrence of the value; a queue emptied this way stays mapped to its key.
        return queue != null && queue.remove(value);
    }

    @Nullable
    public Queue<V> get(@NonNull K key) {
        return mQueue.get(key);
    }
}
