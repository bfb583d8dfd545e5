/*
 * Adapts an ILoggerService logging interface to the app Logger. Each of the five level methods
 * rejects a null tag or message, passes the message through appendCallerInfo, and forwards it to
 * the Logger method of the same level. appendCallerInfo changes the text only when
 * BuildConfig.isDevelopEnable is set. In that case it uses getRealCaller, which walks the current
 * thread's stack to find the first frame past this class's own frames. Every method first offers
 * the call to PatchProxy and either returns early or uses the value PatchProxy supplies.
 */
package com.kwai.theater.component.kmp.log;

import com.kwai.kmp.sdk.service.logger.ILoggerService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.kmp.BuildConfig;
import com.kwai.theater.core.log.Logger;

import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;


public final class KMPLoggerService implements ILoggerService {
    @Override
    public void d(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KMPLoggerService.class, "2")) {
            return;
        }
        // These checks throw before anything is logged, so a null tag or message never reaches
        // Logger.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.d(tag, appendCallerInfo(msg));
    }

    @Override
    public void e(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KMPLoggerService.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.e(tag, appendCallerInfo(msg));
    }

    @Override
    public void i(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KMPLoggerService.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.i(tag, appendCallerInfo(msg));
    }

    @Override
    public void v(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KMPLoggerService.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.v(tag, appendCallerInfo(msg));
    }

    @Override
    public void w(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KMPLoggerService.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.w(tag, appendCallerInfo(msg));
    }

    private final String appendCallerInfo(String msg) {
        // Any result other than the PatchProxyResult.class marker replaces the whole computation
        // and is cast to String.
        Object result = PatchProxy.applyOneRefs(msg, this, KMPLoggerService.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // When the flag is off, the message is returned unchanged and the stack is never walked.
        if (!BuildConfig.isDevelopEnable) {
            return msg;
        }
        StackTraceElement realCaller = getRealCaller();
        if (realCaller == null) {
            return msg;
        }
        return msg + " (" + realCaller.getFileName() + ":" + realCaller.getLineNumber() + ')';
    }

    // Returns the first stack frame after this logger's own frames, skipping java.lang.Thread frames.
    private final StackTraceElement getRealCaller() {
        Object result = PatchProxy.apply(this, KMPLoggerService.class, "7");
        if (result != PatchProxyResult.class) {
            return (StackTraceElement) result;
        }
        // Frames before the first logger frame are ignored because seenLogger is still 0. Example:
        // for a stack of getStackTrace, getRealCaller, appendCallerInfo, d, Foo.bar, the Foo.bar
        // frame is returned.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "stackTrace");
        int seenLogger = 0;
        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            Intrinsics.checkNotNullExpressionValue(className, "className");
            // This is a substring match, so any class whose name contains KMPLoggerService, such
            // as a nested class, also counts as a logger frame and is skipped.
            if (className.contains("KMPLoggerService")) {
                seenLogger = 1;
            } else if (seenLogger != 0 && !className.startsWith("java.lang.Thread")) {
                return stackTraceElement;
            }
        }
        // This is reached when no frame follows the logger frames, and appendCallerInfo then
        // leaves the message as it was.
        return null;
    }
}
