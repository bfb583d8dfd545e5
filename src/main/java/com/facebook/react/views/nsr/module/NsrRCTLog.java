/*
 * Forwards JS log messages that have no native hook to the RCTLog JS module when a React context
 * is available, and otherwise queues the call. The queue is the pending set for the themed
 * context's own root tag when one exists, or the context's general pending queue otherwise, so a
 * message is kept even when no per-root set exists.
 */
package com.facebook.react.views.nsr.module;

import com.facebook.react.util.RCTLog;
import com.kwai.robust.PatchProxy;

import java.util.Set;

import nsrcontext.NsrThemedReactContext;

public class NsrRCTLog implements RCTLog {
    /**
     * Public and non-final, so other code can replace the themed context after construction.
     */
    public NsrThemedReactContext mNsrThemedReactContext;

    public NsrRCTLog(NsrThemedReactContext nsrThemedReactContext) {
        if (PatchProxy.applyVoidOneRefs(nsrThemedReactContext, this, NsrRCTLog.class, "1")) {
            return;
        }
        mNsrThemedReactContext = nsrThemedReactContext;
    }

    @Override
    public void logIfNoNativeHook(String logLevel, String message) {
        if (PatchProxy.applyVoidTwoRefs(logLevel, message, this, NsrRCTLog.class, "2")) {
            return;
        }
        if (mNsrThemedReactContext.getReactContext() != null) {
            mNsrThemedReactContext.getReactContext().getJSModule(RCTLog.class).logIfNoNativeHook(logLevel, message);
        } else {
            // Logs are keyed by the themed context's root tag, since a log message has no target
            // view.
            Set<Runnable> pendingTasks = mNsrThemedReactContext.getPendingTasks(mNsrThemedReactContext.getRootTag());
            if (pendingTasks != null) {
                pendingTasks.add(() ->
                        mNsrThemedReactContext.getReactContext()
                                .getJSModule(RCTLog.class)
                                .logIfNoNativeHook(logLevel, message)
                );
                // Returning here keeps the message from also entering the general queue below.
                return;
            }
            // Fallback when getPendingTasks returns null for the root tag.
            mNsrThemedReactContext.getPendingQueue().add((Runnable) () ->
                    mNsrThemedReactContext.getReactContext()
                            .getJSModule(RCTLog.class)
                            .logIfNoNativeHook(logLevel, message)
            );
        }
    }
}
