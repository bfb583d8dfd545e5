/*
 * Bridges a Java computation to a JS callback. invokeAsync retains the V8Function, runs compute()
 * on the offline executor's background thread, and posts the result to the UI thread. There the
 * function is called with the result if the retained reference is still valid; subclasses supply
 * only compute().
 */
package com.kwad.file;

import com.kuaishou.tk.api.export.sdk.V8Proxy;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.tachikoma.utils.ValueUtils;
import com.kwai.robust.PatchProxy;
import com.tkruntime.v8.JsValueRef;
import com.tkruntime.v8.V8Function;

/**
 * Runs {@link #compute()} on a background thread and hands its result to a JS callback on the UI thread.
 */
public abstract class AsyncJsTask<T> {
    /**
     * Runs on the background thread; anything it throws is caught and the callback receives null
     * instead.
     */
    public abstract T compute();

    public void invokeAsync(final V8Function v8Function) {
        // A patched call skips the whole body, so no task is queued.
        if (PatchProxy.applyVoidOneRefs(v8Function, this, AsyncJsTask.class, "1")) {
            return;
        }
        // Retained against this task so the function outlives the current JS call; the UI-thread
        // step uses this ref, not the raw argument.
        final JsValueRef ref = V8Proxy.retainJsValue(v8Function, this);
        OfflineManager.getExecutor().async().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Object compute = null;
                try {
                    compute = AsyncJsTask.this.compute();
                } catch (Throwable ignored) {
                    // a failed computation is reported to the callback as null
                }
                final Object finalCompute = compute;
                OfflineManager.getExecutor().async().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // If the ref is no longer valid the result is dropped; otherwise the
                        // function is called with a null receiver and the result as its single
                        // argument.
                        if (ValueUtils.isValid(ref)) {
                            ((V8Function) ref.get()).call(null, finalCompute);
                        }
                    }
                });
            }
        });
    }
}
