/*
 * Defers setup work for each popup type until it is first asked for. Callers register a Runnable
 * for a type with inject, and lazyInit later runs it and marks the type done so that later calls
 * skip it. Two static concurrent maps keyed by type hold the registered runnables and the done
 * flags, and every caller shares them through the single INSTANCE. Each method first asks
 * PatchProxy, and when the answer is anything but PatchProxyResult.class it uses that answer and
 * skips its own body.
 */
package com.kwai.theater.framework.popup.common.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PopupLazyInitInjector {
    public static final int TYPE_TOAST = 0;
    public static final int TYPE_BUBBLE = 1;
    public static final int TYPE_DIALOG = 2;

    @NotNull
    public static final PopupLazyInitInjector INSTANCE = new PopupLazyInitInjector();

    /**
     * Done flags per type. A type with no entry counts as not yet run, and entries are only ever
     * set to true, never removed.
     */
    @NotNull
    private static final ConcurrentHashMap<Integer, Boolean> mInjectStatusMap =
            new ConcurrentHashMap<>(3);

    /**
     * Registered setup work per type; a later inject for the same type replaces the earlier
     * runnable.
     */
    @NotNull
    private static final ConcurrentHashMap<Integer, Runnable> mInjectRunnableMap =
            new ConcurrentHashMap<>(3);

    private PopupLazyInitInjector() {
    }

    /**
     * Reads the done flag, treating a missing entry as false.
     */
    private final boolean isInjected(int type) {
        Object result = PatchProxy.applyInt(PopupLazyInitInjector.class, "4", this, type);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Boolean it = mInjectStatusMap.get(type);
        if (it == null) {
            return false;
        }
        return it;
    }

    private final void updateInjected(int type) {
        if (PatchProxy.applyVoidInt(PopupLazyInitInjector.class, "5", this, type)) {
            return;
        }
        mInjectStatusMap.put(type, true);
    }

    private final Runnable getInjectRunnable(int type) {
        Object result = PatchProxy.applyInt(PopupLazyInitInjector.class, "3", this, type);
        if (result != PatchProxyResult.class) {
            return (Runnable) result;
        }
        return mInjectRunnableMap.get(type);
    }

    /**
     * Registers or replaces the runnable for a type. If that type is already marked done, the new
     * runnable is never called, because lazyInit checks the flag first.
     */
    @JvmStatic
    public static final void inject(int type, @NotNull Runnable runnable) {
        if (PatchProxy.applyVoidIntObject(PopupLazyInitInjector.class, "2", null, type, runnable)) {
            return;
        }
        mInjectRunnableMap.put(type, runnable);
    }

    /**
     * Runs the registered setup for a type the first time it is asked for. Example: after
     * inject(TYPE_DIALOG, r), calling lazyInit(2) twice runs r on the first call and returns at
     * the flag check on the second.
     */
    @JvmStatic
    public static final void lazyInit(int type) {
        if (PatchProxy.applyVoidInt(PopupLazyInitInjector.class, "1", null, type)) {
            return;
        }
        PopupLazyInitInjector popupLazyInitInjector = INSTANCE;
        // Fast path without the lock once the type is marked done.
        if (popupLazyInitInjector.isInjected(type) ) {
            return;
        }
        Runnable injectRunnable = popupLazyInitInjector.getInjectRunnable(type);
        // With nothing registered the type is not marked, so a later inject followed by lazyInit
        // still runs the work.
        if(injectRunnable==null ) {
            return;
        }
        // re-check under the lock so the runnable runs only once per type
        synchronized(Integer.valueOf(type)){
        // Integer.valueOf returns a cached instance for values from -128 to 127, so for the three
        // TYPE constants every caller locks the same object for a given type.
        if(!popupLazyInitInjector.isInjected(type)) {
            // The flag is set after run, even if the runnable throws, so it is not retried.
            try {
                injectRunnable.run();
            } finally {
                popupLazyInitInjector.updateInjected(type);
            }
        }
        }
    }
}
