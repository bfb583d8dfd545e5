/*
 * Turns a Throwable into a string for logging. It gives the full stack trace, or the localized
 * message when that trace is empty, or the literal noErrorMsg when there is no message either.
 */
package com.kuaishou.novel.read.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ExceptionsKt;

import org.jetbrains.annotations.NotNull;

public final class ThrowableExtensionsKt {
    @NotNull
    public static final String getStackTraceStr(@NotNull Throwable throwable) {
        Object result = PatchProxy.applyOneRefs(throwable, null, ThrowableExtensionsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        String stackTrace = ExceptionsKt.stackTraceToString(throwable);
        String localizedMessage = throwable.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = "noErrorMsg";
        }
        return stackTrace.length() > 0 ? stackTrace : localizedMessage;
    }
}
