/*
 * Keeps a separate queue per key, creating it through the factory on the first put, and rejects a
 * value already present in that key's queue. Queues sit in a WeakHashMap, so an entry vanishes
 * once its key is no longer strongly referenced elsewhere. Removing a key's last value leaves an
 * empty queue behind, and only removeKey drops the entry itself.
 */
package com.kwai.theater.framework.popup.common.priority;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Class description：
 *  多队列数据结构
 */
@API(level = APIAccessLevel.PUBLIC)
public class PopupQueueMap<K, V> {

    private static final String TAG = "Popup#PopupQueueMap";

    private WeakHashMap<K, Queue<V>> mQueue;
    private PopupQueueFactory<V> mFactory;

    public PopupQueueMap(PopupQueueFactory<V> factory) {
        if (PatchProxy.applyVoidOneRefs(factory, this, PopupQueueMap.class, "1")) {
            return;
        }
         mQueue = new WeakHashMap<>();
        this.mFactory = factory;
    }

    /**
     * 数据是否包含
     */
    public boolean contains(@NonNull K key, @NonNull V value) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, PopupQueueMap.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Queue<V> queue = mQueue.get(key);
        return queue != null && queue.contains(value);
    }

    /**
     * 添加数据
     */
    public boolean put(@NonNull K key, @NonNull V value) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, PopupQueueMap.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Queue<V> queue = mQueue.get(key);
        if (queue == null) {
            queue = mFactory.create();
            mQueue.put(key, queue);
        }
        // The duplicate check uses the queue's contains, so it depends on the value's equals; put
        // then returns false and the queue stays unchanged.
        if (queue.contains(value)) {
            return false;
        }
        Logger.d(TAG, "add key: " + key + " value: " + value);
        queue.add(value);
        return true;

    }

    /**
     * 删除数据
     */
    public boolean remove(@NonNull K key, @NonNull V value) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, PopupQueueMap.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Logged before the lookup, so the message appears even when the key or value is absent
        // and false is returned.
        Logger.d(TAG, "remove key: " + key + " value: " + value);
        Queue<V> queue = mQueue.get(key);
        return queue != null && queue.remove(value);

    }

    /**
     * 删除 key
     */
    public Queue<V> removeKey(@NonNull K key) {
        Object result = PatchProxy.applyOneRefs(key, this, PopupQueueMap.class, "3");
        if (result != PatchProxyResult.class) {
            return (Queue<V>) result;
        }
        Logger.d(TAG, "removeAll key: " + key);
        // Returns the detached queue with any pending values, or null when the key had none.
        return mQueue.remove(key);

    }

    /**
     * 所有key 值
     */
    public Set<K> keySet() {
        Object result = PatchProxy.apply(this, PopupQueueMap.class, "6");
        if (result != PatchProxyResult.class) {
            return (Set<K>) result;
        }
        // A live view of the weak map's keys, so keys can drop out between calls once they are
        // garbage collected.
        return mQueue.keySet();
    }

    /**
     * 获取队列数据
     */
    @Nullable
    public Queue<V> get(@NonNull K key) {
        Object result = PatchProxy.applyOneRefs(key, this, PopupQueueMap.class, "7");
        if (result != PatchProxyResult.class) {
            return (Queue<V>) result;
        }
        // Returns the stored queue itself, so a caller's changes alter this map's contents; null
        // when the key has no queue.
        return mQueue.get(key);
    }


}
