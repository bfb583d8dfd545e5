/*
 * A NoStackTraceException that also carries an int wait time, which getWaitTime returns unchanged;
 * a null message fails the not-null check in the constructor.
 */
package com.kuaishou.novel.read.exception;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConcurrentException extends NoStackTraceException {
    private final int waitTime;
    
    public ConcurrentException(@NotNull String msg, int waitTime) {
        super(msg);
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.waitTime = waitTime;
    }
    
    public final int getWaitTime() {
        return this.waitTime;
    }
}
