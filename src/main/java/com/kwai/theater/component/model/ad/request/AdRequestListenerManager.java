/*
 * Process-wide registry of listeners that AdRequest notifies when an ad request starts. The
 * instance is created lazily through the Holder class on first getInstance.
 */
package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdRequestListenerManager {
    /**
     * Copy-on-write lets a listener add or remove listeners during notifyListeners without
     * breaking the loop; that pass iterates over the earlier snapshot.
     */
    public final List<RequestListener> listeners = new CopyOnWriteArrayList<>();

    public static class Holder {
        public static final AdRequestListenerManager INSTANCE = new AdRequestListenerManager();

        public static AdRequestListenerManager getInstance() {
            return INSTANCE;
        }
    }

    public interface RequestListener {
        void onChanged();
    }

    public static AdRequestListenerManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Nulls are ignored, and duplicates are kept, so a listener added twice is notified twice
     * until removed twice.
     */
    public void addListener(RequestListener requestListener) {
        if (requestListener != null) {
            this.listeners.add(requestListener);
        }
    }

    public void notifyListeners() {
        // A throwing listener is reported and skipped, so the listeners after it still run.
        for (RequestListener next : this.listeners) {
            if (next != null) {
                try {
                    next.onChanged();
                } catch (Throwable th) {
                    ServiceProvider.reportException(th);
                }
            }
        }
    }

    public void removeListener(RequestListener requestListener) {
        if (requestListener != null) {
            this.listeners.remove(requestListener);
        }
    }
}
