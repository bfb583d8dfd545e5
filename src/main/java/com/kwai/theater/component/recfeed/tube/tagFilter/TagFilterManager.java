/*
 * Keeps one lazily created instance and a static listener list, and tells every registered
 * listener on the UI thread that the tag filter changed.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TagFilterManager {
    /**
     * Being volatile, together with the double check in getInstance, lets later calls skip the
     * lock once the instance exists.
     */
    public static volatile TagFilterManager instance;

    public interface TagFilterListener {
        void onChanged();
    }

    /**
     * Static, so every instance shares these listeners; copy-on-write iteration sees a snapshot,
     * so listeners may be added or removed during a notification.
     */
    public static final List<TagFilterListener> listeners = new CopyOnWriteArrayList<>();

    public static TagFilterManager getInstance() {
        if (instance == null) {
            synchronized (TagFilterManager.class) {
                if (instance == null) {
                    instance = new TagFilterManager();
                }
            }
        }
        return instance;
    }

    public void notifyListeners() {
        // notifyListeners may be called from any thread; the callbacks run on the UI thread.
        ThreadUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (TagFilterListener listener : listeners) {
                            listener.onChanged();
                        }
                    }
                });
    }

    public void addListener(TagFilterListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TagFilterListener listener) {
        listeners.remove(listener);
    }
}
