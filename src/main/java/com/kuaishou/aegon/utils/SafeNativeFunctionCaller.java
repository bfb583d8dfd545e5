/*
 * Runs a caller-supplied action while catching UnsatisfiedLinkError, the error Java raises when a
 * native method has no linked implementation. Ensure and EnsureResult make up to three attempts,
 * and an error on the third reaches the caller. Maybe makes one attempt and discards that error.
 * None of them catches any other throwable.
 */
package com.kuaishou.aegon.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class SafeNativeFunctionCaller {
    /**
     * Own value-returning callback, so EnsureResult can hand back the action's result.
     */
    public interface Supplier<T> {
        T get();
    }

    public static void Ensure(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, null, SafeNativeFunctionCaller.class, "1")) {
            return;
        }
        try {
            runnable.run();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // Second attempt; a link error here leads to a third attempt whose error is not
            // caught.
            try {
                runnable.run();
            } catch (UnsatisfiedLinkError error1) {
                runnable.run();
            }
        }
    }

    public static <T> T EnsureResult(Supplier<T> func) {
        Object result =
                PatchProxy.applyOneRefs(func, null, SafeNativeFunctionCaller.class, "2");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }

        try {
            return func.get();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // Same three-attempt pattern as Ensure, returning the value of whichever attempt
            // succeeds.
            try {
                return func.get();
            } catch (UnsatisfiedLinkError error1) {
                return func.get();
            }
        }
    }

    public static void Maybe(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, null, SafeNativeFunctionCaller.class, "3")) {
            return;
        }
        try {
            // Single attempt; if the link error occurs the action is treated as optional and the
            // caller cannot tell it did not run.
            runnable.run();
        } catch (UnsatisfiedLinkError error) {
        }
    }
}
