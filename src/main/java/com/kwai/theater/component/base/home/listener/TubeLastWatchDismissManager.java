/*
 * Keeps one process-wide list of callbacks for the last-watch dismiss event and fans the event out
 * to them. Callers get the shared manager through getInstance, add or drop listeners, and call
 * notifyLastWatchDismiss, which passes a loop over the registered listeners to
 * Utils.runOnUiThread. The list is static, so every registration lands in the same place and stays
 * until it is removed.
 */
package com.kwai.theater.component.base.home.listener;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeLastWatchDismissManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TubeLastWatchDismissManager instance = null;
    private static final List<LastWatchDismissListener> mListeners = new CopyOnWriteArrayList();

    public interface LastWatchDismissListener {
        void updateLastWatchDismiss();
    }

    private TubeLastWatchDismissManager() {
    }

    public static TubeLastWatchDismissManager getInstance() {
        // A result other than the PatchProxyResult.class sentinel replaces the method's own body;
        // the same check guards the other methods.
        Object result = PatchProxy.apply(null, TubeLastWatchDismissManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubeLastWatchDismissManager) result;
        }
        if (instance == null) {
            synchronized (TubeLastWatchDismissManager.class) {
                if (instance == null) {
                    instance = new TubeLastWatchDismissManager();
                }
            }
        }
        return instance;
    }

    public void registerLastWatchDismissListener(LastWatchDismissListener stateChangeListener) {
        if (PatchProxy.applyVoidOneRefs(stateChangeListener, this, TubeLastWatchDismissManager.class, "2")) {
            return;
        }
        // CopyOnWriteArrayList accepts duplicates, so a listener added twice is called twice per
        // event, and one remove drops only one copy.
        mListeners.add(stateChangeListener);
    }

    public void unRegisterLastWatchDismissListener(LastWatchDismissListener stateChangeListener) {
        if (PatchProxy.applyVoidOneRefs(stateChangeListener, this, TubeLastWatchDismissManager.class, "3")) {
            return;
        }
        mListeners.remove(stateChangeListener);
    }

    public void notifyLastWatchDismiss() {
        if (PatchProxy.applyVoid(this, TubeLastWatchDismissManager.class, "4")) {
            return;
        } else if (mListeners.size() != 0) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        for (LastWatchDismissListener listener : TubeLastWatchDismissManager.mListeners) {
                            listener.updateLastWatchDismiss();
                        }
                    }
                }
            });
        }
    }
}
