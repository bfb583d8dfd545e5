/*
 * Process-wide registry that forwards ad item clicks to AdLogListener callbacks. notifyAdItemClick
 * calls each listener in the order it was added, on the caller's thread.
 */
package com.kwai.theater.framework.core.adlog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdLogListenerManager {
    private AdLogListenerManager() {

    }

    /**
     * The nested class is loaded on the first getInstance call, so the single manager is created
     * lazily and thread-safely.
     */
    public static class Holder {
        private static final AdLogListenerManager sInstance = new AdLogListenerManager();

        private Holder() {
        }
    }

    public static AdLogListenerManager getInstance() {
        return AdLogListenerManager.Holder.sInstance;
    }

    private final List<AdLogListener> mListeners = new CopyOnWriteArrayList<>();

    public void addVideoListener(AdLogListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are not checked. A listener added twice gets each click twice and must be
        // removed twice.
        mListeners.add(listener);
    }

    public void notifyAdItemClick(final boolean photo, final long ctMaterialId, final long serverMaterialId, final long impressionTime) {
        // The copy-on-write list lets a listener remove itself during this loop without an error.
        for (final AdLogListener listener : mListeners) {
            if (listener != null) {
                listener.onAdItemClick(photo, ctMaterialId, serverMaterialId, impressionTime);
            }
        }
    }

    public void removeVideoListener(AdLogListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }
}
