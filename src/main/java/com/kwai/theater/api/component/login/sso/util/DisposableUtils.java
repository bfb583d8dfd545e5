/*
 * Disposes an RxJava disposable only when it is non-null and not yet disposed, so calling it
 * repeatedly is harmless.
 */
package com.kwai.theater.api.component.login.sso.util;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {

    public static final void dispose(Disposable disposable) {
        if(disposable == null)
            return;
        if(disposable.isDisposed())
            return;
        disposable.dispose();
    }
}
