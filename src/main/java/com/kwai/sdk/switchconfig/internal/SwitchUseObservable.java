package com.kwai.sdk.switchconfig.internal;

import com.kwai.sdk.switchconfig.SwitchUseObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers told of each switch read (in perf mode, SwitchConfigConstant.isPerf).
 */
public class SwitchUseObservable {
    private final List<SwitchUseObserver> mObservers = new CopyOnWriteArrayList<>();

    public void addObserver(SwitchUseObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(SwitchUseObserver observer) {
        mObservers.remove(observer);
    }

    public void notifySwitchUse(String sourceName, String key) {
        for (SwitchUseObserver observer : mObservers) {
            observer.onUsed(key, sourceName);
        }
    }
}
