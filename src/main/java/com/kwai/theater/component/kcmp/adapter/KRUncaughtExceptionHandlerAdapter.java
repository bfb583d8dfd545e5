/*
 * Handles uncaught errors reported for a named KCMP page. Each error is written to the error log
 * with the page name and its full stack trace, then passed to
 * ServiceProvider.reportSdkCaughtException. The private constructor makes INSTANCE the only
 * instance.
 */
package com.kwai.theater.component.kcmp.adapter;

import com.kwai.kcmp.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ExceptionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KRUncaughtExceptionHandlerAdapter implements IKRUncaughtExceptionHandlerAdapter {
    @NotNull
    private static final String TAG = "KRExceptionHandler";
    @NotNull
    public static final KRUncaughtExceptionHandlerAdapter INSTANCE = new KRUncaughtExceptionHandlerAdapter();

    private KRUncaughtExceptionHandlerAdapter() {
    }

    
    @Override 
    public void uncaughtException(@Nullable String pageName, @NotNull Throwable throwable) {
        if (PatchProxy.applyVoidTwoRefs(pageName, throwable, this, KRUncaughtExceptionHandlerAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // A null pageName is allowed and appears as "null" in the message. stackTraceToString
        // writes the whole printed trace, including any cause chain.
        Logger.e(TAG, "KR error, pageName: " + pageName + ", error: " + ExceptionsKt.stackTraceToString(throwable));
        ServiceProvider.reportSdkCaughtException(throwable);
    }
}
