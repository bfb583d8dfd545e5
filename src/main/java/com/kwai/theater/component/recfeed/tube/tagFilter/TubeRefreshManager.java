/*
 * Keeps one shared instance that passes a refresh request on to every registered
 * RefreshDataListener on the UI thread. Callers register and unregister listeners at any time.
 * notifyRefreshData posts a single Runnable that calls refreshData on each listener in the list
 * when it runs. Because the list is a static CopyOnWriteArrayList, that loop walks a snapshot, so
 * a register or unregister call on another thread does not break it.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeRefreshManager {
    private static volatile TubeRefreshManager instance;
    /**
     * Static, so listeners stay registered no matter which reference to the instance was used.
     * Duplicates are allowed: a listener added twice is called twice, and one remove call drops
     * only its first occurrence.
     */
    private static final List<RefreshDataListener> mListeners;

    public interface RefreshDataListener {
        void refreshData();
    }

    static {
        mListeners = new CopyOnWriteArrayList<>();
    }

    private TubeRefreshManager() { }

    public static TubeRefreshManager getInstance() {
        Object result = PatchProxy.apply(null, TubeRefreshManager.class, "1");
        if (result != PatchProxyResult.class) return (TubeRefreshManager) result;
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check inside the lock stops two threads from each creating
        // one.
        if (instance == null) {
            synchronized (TubeRefreshManager.class) {
                if (instance == null) {
                    instance = new TubeRefreshManager();
                }
            }
        }
        return instance;
    }

    public void notifyRefreshData() {
        if (PatchProxy.applyVoid(this, TubeRefreshManager.class, "4")) return;
        // Listeners are called later on the UI thread, not during this call. A listener registered
        // after this call but before the Runnable runs is still called.
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                for (RefreshDataListener refreshDataListener : TubeRefreshManager.mListeners) {
                    refreshDataListener.refreshData();
                }
            }
        });
    }

    public void registerRefreshDataListener(RefreshDataListener refreshDataListener) {
        if (PatchProxy.applyVoidOneRefs(refreshDataListener, this, TubeRefreshManager.class, "2")) return;
        mListeners.add(refreshDataListener);
    }

    public void unRegisterRefreshDataListener(RefreshDataListener refreshDataListener) {
        if (PatchProxy.applyVoidOneRefs(refreshDataListener, this, TubeRefreshManager.class, "3")) return;
        mListeners.remove(refreshDataListener);
    }
}
