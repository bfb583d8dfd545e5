/*
 * Wraps an RxJava Consumer so that each value it receives is handed to the wrapped consumer on the
 * ASYNC scheduler instead of on the calling thread. Instances come only from create, because the
 * constructor is private.
 */
package com.velbeno.retrofit.consumer;

import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AsyncConsumer<T> implements Consumer<T> {
    /**
     * The consumer that does the real work; it runs on the scheduler's thread, not the caller's.
     */
    private Consumer<T> mActual;

    private AsyncConsumer(Consumer<T> actual) {
        if (PatchProxy.applyVoidOneRefs(actual, this, AsyncConsumer.class, "1")) {
            return;
        }
        mActual = actual;
    }

    public static <T> AsyncConsumer<T> create(Consumer<T> actual) {
        Object result = PatchProxy.applyOneRefs(actual, null, AsyncConsumer.class, "3");
        if (result != PatchProxyResult.class) {
            return (AsyncConsumer<T>) result;
        }
        return new AsyncConsumer<>(actual);
    }

    @Override
    public void accept(@NonNull T t) throws Exception {
        if (PatchProxy.applyVoidOneRefs(t, this, AsyncConsumer.class, "2")) {
            return;
        }
        // accept returns once the task is scheduled, so callers never wait for the wrapped
        // consumer or see its outcome.
        KwaiSchedulers.ASYNC.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Exceptions from the wrapped consumer are printed and dropped here, because
                // nothing upstream waits on this task to rethrow them.
                try {
                    mActual.accept(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
