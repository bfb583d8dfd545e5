/*
 * Pooled event that sends a pager's scroll progress as "onPagerScroll", passing the double given
 * to obtain unchanged under the key "progress". obtain takes an idle event from a pool of three or
 * creates one, then init records the view id and progress, and onDispose puts the event back.
 * obtain and init call PatchProxy.isSupport first and attempt the patch only when that check
 * passes.
 */
package com.kwai.theater.api.component.krn.multitab.event;

import androidx.core.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class MultiTabPagerScrollEvent extends Event<MultiTabPagerScrollEvent> {

    private static final Pools.SynchronizedPool<MultiTabPagerScrollEvent> EVENTS_POOL =
            new Pools.SynchronizedPool<>(3);

    private double mProgress;

    private MultiTabPagerScrollEvent() {

    }

    /**
     * Overloads Event.init(int) with a progress argument; the super call is what sets the view tag
     * that dispatch sends to.
     */
    private void init(int viewId, double progress) {
        if (PatchProxy.isSupport(MultiTabPagerScrollEvent.class)
                && PatchProxy.applyVoidTwoRefs(viewId, progress, this, MultiTabPagerScrollEvent.class, "2")) {
            return;
        }

        super.init(viewId);
        mProgress = progress;
    }

    public static MultiTabPagerScrollEvent obtain(int viewId, double progress) {
        if (PatchProxy.isSupport(MultiTabPagerScrollEvent.class)) {
            Object result = PatchProxy.applyTwoRefs(viewId, progress, null, MultiTabPagerScrollEvent.class, "1");
            if (result != PatchProxyResult.class) {
                return (MultiTabPagerScrollEvent) result;
            }
        }

        // A null from acquire means there is no idle event, so a fresh one is created.
        MultiTabPagerScrollEvent event = EVENTS_POOL.acquire();
        if (event == null) {
            event = new MultiTabPagerScrollEvent();
        }
        event.init(viewId, progress);
        return event;
    }

    private WritableMap serializeEventData() {
        Object result = PatchProxy.apply(this, MultiTabPagerScrollEvent.class, "5");
        if (result != PatchProxyResult.class) {
            return (WritableMap) result;
        }

        WritableMap eventData = Arguments.createMap();
        // Progress is sent exactly as received; no scaling or unit conversion is applied, unlike
        // the container event.
        eventData.putDouble("progress", mProgress);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.applyVoidOneRefs(rctEventEmitter, this, MultiTabPagerScrollEvent.class, "3")) {
            return;
        }
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onPagerScroll";
    }

    @Override
    public void onDispose() {
        if (PatchProxy.applyVoid(this, MultiTabPagerScrollEvent.class, "4")) {
            return;
        }
        // Returns this object to the pool for reuse, so callers must drop their reference after
        // disposal.
        EVENTS_POOL.release(this);
    }
}
