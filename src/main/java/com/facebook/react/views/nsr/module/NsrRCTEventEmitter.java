/*
 * Delivers native-to-JS events through the RCTEventEmitter JS module of the themed context's React
 * context. While no React context exists, each event is deferred as a pending task keyed by its
 * target tag, and onPendingTaskAdded is called for that tag. Touch batches are never forwarded.
 */
package com.facebook.react.views.nsr.module;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kwai.robust.PatchProxy;

import java.util.Set;

import nsrcontext.NsrThemedReactContext;

public class NsrRCTEventEmitter implements RCTEventEmitter {
    private NsrThemedReactContext mNsrThemedReactContext;

    public NsrRCTEventEmitter(NsrThemedReactContext nsrThemedReactContext) {
        if (PatchProxy.applyVoidOneRefs(nsrThemedReactContext, this, NsrRCTEventEmitter.class, "1")) {
            return;
        }
        mNsrThemedReactContext = nsrThemedReactContext;
    }

    @Override
    public void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event) {
        if (PatchProxy.applyVoidIntObjectObject(NsrRCTEventEmitter.class, "2", this, targetTag, eventName, event)) {
            return;
        }
        if (mNsrThemedReactContext.getReactContext() != null) {
            mNsrThemedReactContext.getReactContext().getJSModule(RCTEventEmitter.class).receiveEvent(targetTag, eventName, event);
        } else {
            // The target tag is the key of the pending set; when getPendingTasks returns null, the
            // event is dropped and nothing is queued.
            Set<Runnable> pendingTasks = mNsrThemedReactContext.getPendingTasks(targetTag);
            if (pendingTasks != null) {
                // targetTag, eventName and event are captured now, but the context is read only
                // when the task runs.
                pendingTasks.add(() ->
                        mNsrThemedReactContext.getReactContext()
                                .getJSModule(RCTEventEmitter.class)
                                .receiveEvent(targetTag, eventName, event)
                );
                mNsrThemedReactContext.onPendingTaskAdded(targetTag);
            }
        }
    }

    /**
     * Touch events are ignored, whether or not a React context exists, so none reach JS through
     * this emitter.
     */
    @Override
    public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
        //noop
    }
}
