/*
 * Fans the four page lifecycle events out to each registered PageLifecycleListener, in
 * registration order. The copy-on-write list lets a listener add or remove listeners during a
 * dispatch; each loop walks a snapshot, so such changes only take effect from the next dispatch.
 */
package com.kwai.theater.component.reward.common.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLifecycleDispatcher {

    /**
     * addListener and removeListener ignore null, so the dispatch loops do not check for it.
     */
    public final List<PageLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PageLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PageLifecycleListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void dispatchPageCreate() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPageCreate();
        }
    }

    public void dispatchPageDestroy() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPageDestroy();
        }
    }

    public void dispatchPageResume() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPageResume();
        }
    }

    public void dispatchPagePause() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPagePause();
        }
    }
}
