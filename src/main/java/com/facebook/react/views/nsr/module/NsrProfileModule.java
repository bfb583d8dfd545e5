/*
 * Routes profile events to the real UIManagerModule's event dispatcher once the themed context
 * holds a React context. While getReactContext() is still null, the dispatch is queued in the
 * pending task set that NsrThemedReactContext keeps for the event's view tag, and
 * onPendingTaskAdded is told of that tag. If no set exists for the tag, the event is dropped.
 */
package com.facebook.react.views.nsr.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.ProfileModule;
import com.kwai.robust.PatchProxy;

import java.util.Set;

import nsrcontext.NsrThemedReactContext;

/**
 * nsr NativeModule that wraps ProfileModule
 */
public class NsrProfileModule extends ProfileModule {
    private final NsrThemedReactContext mNsrThemedReactContext;

    public NsrProfileModule(NsrThemedReactContext nsrReactContext) {
        // The superclass gets a fresh ReactApplicationContext wrapping the themed context, while
        // the themed context itself is kept for routing.
        super(new ReactApplicationContext(nsrReactContext));
        mNsrThemedReactContext = nsrReactContext;
    }

    @Override
    public void dispatchEvent(final Event event) {
        if (PatchProxy.applyVoidOneRefs(event, this, NsrProfileModule.class, "1")) {
            return;
        }

        if (mNsrThemedReactContext == null) {
            return;
        }

        // The queued lambda calls getReactContext() when it runs rather than now, because that
        // value is null at this point.
        if (mNsrThemedReactContext.getReactContext() != null) {
            mNsrThemedReactContext.getReactContext().getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        } else {
            // The event's view tag serves as the key of the pending set.
            int rootTag = event.getViewTag();
            Set<Runnable> pendingTasks = mNsrThemedReactContext.getPendingTasks(rootTag);
            if (pendingTasks != null) {
                pendingTasks.add(() ->
                        mNsrThemedReactContext.getReactContext()
                                .getNativeModule(UIManagerModule.class)
                                .getEventDispatcher()
                                .dispatchEvent(event)
                );
                mNsrThemedReactContext.onPendingTaskAdded(rootTag);
            }
        }
    }
}
