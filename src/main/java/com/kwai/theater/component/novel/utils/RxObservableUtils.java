/*
 * Helpers for RxJava Disposable handles: they dispose a handle if it is still active, either on
 * the calling thread or through Async, or swap an old subscription for a new one.
 */
package com.kwai.theater.component.novel.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.Async;

import io.reactivex.disposables.Disposable;

import com.velrilio.sdk.common.function.Function;

public class RxObservableUtils {
    public static Disposable observe(Disposable disposable, Function<Void, Disposable> function) {
        Object result = PatchProxy.applyTwoRefs(disposable, function, null, RxObservableUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Disposable) result;
        }
        dispose(disposable);
        // The old handle is already disposed; the function gets null as input, and its Disposable
        // is what the caller should keep.
        return function.apply(null);
    }

    public static void dispose(Disposable disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, null, RxObservableUtils.class, "2")) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private static void disposeIfActive(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        disposable.dispose();
    }

    public static void disposeAsync(Disposable disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, null, RxObservableUtils.class, "3")) {
            return;
        }
        // The active check runs later on the Async thread, so the handle may still be live when
        // this returns.
        Async.execute(() -> disposeIfActive(disposable));
    }
}
