/*
 * Helpers for releasing RxJava Disposable subscriptions: on the calling thread, on a background
 * executor, or just before a new subscription replaces an old one.
 */
package com.kwai.theater.api.component.login.sso.util;

import android.os.AsyncTask;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.disposables.Disposable;

import java.util.function.Function;

public class RxObservableUtils {

    /**
     * Disposes the old subscription first and then returns what onSubscribe builds, so a caller
     * that stores the result keeps one live subscription; onSubscribe always receives null as its
     * argument.
     */
    public static final Disposable observe(final Disposable disposable, Function<Void, Disposable> onSubscribe) {
        Object result = PatchProxy.applyTwoRefs(disposable, onSubscribe, null, RxObservableUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Disposable) result;
        }
        dispose(disposable);
        return onSubscribe.apply(null);
    }

    public static final void dispose(Disposable disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, null, RxObservableUtils.class, "2")) {
            return;
        }
        // Null or already-disposed input is ignored, so calling this twice does no harm.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeAsync(final Disposable disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, null, RxObservableUtils.class, "3")) {
            return;
        }
        // The dispose runs on AsyncTask's shared executor, so this returns before the dispose has
        // happened; the same null and disposed checks apply there.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }
}
