/*
 * A checked exception that never records a stack trace, so creating one is cheap.
 */
package com.kuaishou.novel.read.exception;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class NoStackTraceException extends Exception {
    public NoStackTraceException(@NotNull String msg) {
        super(msg);
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
    
    /**
     * Throwable's constructor calls this method, and returning this skips the capture, so
     * getStackTrace stays empty.
     */
    @Override
    @NotNull
    public Throwable fillInStackTrace() {
        return this;
    }
}
