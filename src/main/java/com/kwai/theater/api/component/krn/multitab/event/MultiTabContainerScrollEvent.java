/*
 * Pooled event that reports a container's vertical scroll position under the name
 * "onContainerScroll". Callers get an instance from obtain, which reuses a pooled event when one
 * is free or creates a new one, then fills in the view id and scroll value through initScroll.
 * dispatch builds a one-entry map keyed "y" and sends it to the event's view tag, and onDispose
 * returns the instance to the pool.
 */
package com.kwai.theater.api.component.krn.multitab.event;

import androidx.core.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class MultiTabContainerScrollEvent extends Event<MultiTabContainerScrollEvent> {
    /**
     * Synchronized, so threads can share it; it keeps at most three idle events, and releases
     * beyond that are dropped by the pool.
     */
    private static final Pools.SynchronizedPool<MultiTabContainerScrollEvent> EVENTS_POOL
            = new Pools.SynchronizedPool<>(3);

    private int mScrollY;

    /**
     * Private so that instances come only from obtain.
     */
    private MultiTabContainerScrollEvent() {
    }

    private void initScroll(int viewId, int scrollY) {
        if (PatchProxy.applyVoidIntInt(MultiTabContainerScrollEvent.class, "2", this, viewId, scrollY)) {
            return;
        }

        // super.init sets the view tag that dispatch later reads through getViewTag; without it, a
        // reused event would still point at its previous view.
        super.init(viewId);
        mScrollY = scrollY;
    }

    public static MultiTabContainerScrollEvent obtain(int viewId, int scrollY) {
        Object result = PatchProxy.applyIntInt(MultiTabContainerScrollEvent.class, "1", null, viewId, scrollY);
        if (result != PatchProxyResult.class) {
            return (MultiTabContainerScrollEvent) result;
        }
        // acquire returns null when no idle event is pooled, which is always the case on first
        // use.
        MultiTabContainerScrollEvent event = EVENTS_POOL.acquire();
        if (event == null) {
            event = new MultiTabContainerScrollEvent();
        }
        event.initScroll(viewId, scrollY);
        return event;
    }

    private WritableMap serializeEventData() {
        Object result = PatchProxy.apply(this, MultiTabContainerScrollEvent.class, "5");
        if (result != PatchProxyResult.class) {
            return (WritableMap) result;
        }

        WritableMap eventData = Arguments.createMap();
        // The raw int scroll value is converted by PixelUtil.toDIPFromPixel before it is sent as the
        // double field "y".
        eventData.putDouble("y", PixelUtil.toDIPFromPixel(mScrollY));
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.applyVoidOneRefs(rctEventEmitter, this, MultiTabContainerScrollEvent.class, "3")) {
            return;
        }
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onContainerScroll";
    }

    @Override
    public void onDispose() {
        if (PatchProxy.applyVoid(this, MultiTabContainerScrollEvent.class, "4")) {
            return;
        }
        // After release, obtain may hand this same object out again, so nothing should keep using
        // it once it is disposed.
        EVENTS_POOL.release(this);
    }
}
