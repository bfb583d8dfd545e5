/*
 * Registers and unregisters subscribers on the default greenrobot EventBus only when needed, so
 * repeated calls do nothing instead of hitting EventBus's exception for registering the same
 * subscriber twice.
 */
package com.kwai.theater.component.novel.utils;

import com.kwai.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {
    private EventBusUtils() {
    }

    public static void registerSafely(Object subscriber) {
        if (PatchProxy.applyVoidOneRefs(subscriber, null, EventBusUtils.class, "1")) {
            return;
        }
        // The check and the register are two separate calls, not one atomic step.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegisterSafely(Object subscriber) {
        if (PatchProxy.applyVoidOneRefs(subscriber, null, EventBusUtils.class, "2")) {
            return;
        }
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
