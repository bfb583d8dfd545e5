/*
 * Holds named RxJava subjects that models register as signals under string keys.
 */
package com.kwai.component;

import com.kwai.robust.PatchProxy;

import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * 供给Model使用，Model在这里注册相关的Signal
 */public class DataContext {

    public Map<String, Subject<?>> mSignals;
    public DataContext() {
        if (PatchProxy.applyVoid(this, DataContext.class, "1")) {
            return;
        }
        mSignals = new HashMap<>();
    }

    /**
     * A key already mapped to a non-null subject throws ComponentException, so each signal key can
     * be registered only once.
     */
    public final void registerSignal(String key, Subject<?> signal) {
        if (PatchProxy.applyVoidTwoRefs(key, signal, this, DataContext.class, "2")) {
            return;
        }
        if(mSignals.get(key) != null){
            throw  new ComponentException("\u4e0d\u80fd\u91cd\u590d\u6ce8\u518c\u540ckey\u7684signal\uff1a" + key);
        }
        mSignals.put(key, signal);
    }

    /**
     * Empty hook in which subclasses register their signals.
     */
    public void registerSignals() {
    }

}
