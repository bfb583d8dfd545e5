/*
 * Adds a subscriber to EventBus.getDefault() at most once and removes it only when present. Both
 * methods check isRegistered on the default bus before acting.
 */
package com.kuaishou.novel.read.business.utils;

import com.kwai.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class EventBusExtensionKt {

    public static final void registerSafely(@NotNull EventBus eventBus, @NotNull Object obj) {
        if (PatchProxy.applyVoidTwoRefs(eventBus, obj, null, EventBusExtensionKt.class, "1")) {
            return;
        }
        // EventBus throws if the same object is registered twice, so an already registered
        // subscriber makes this return early.
        if (EventBus.getDefault().isRegistered(obj)) {
            return;
        }
        EventBus.getDefault().register(obj);
    }

    public static final void unRegisterSafely(@NotNull EventBus eventBus, @NotNull Object obj) {
        if (PatchProxy.applyVoidTwoRefs(eventBus, obj, null, EventBusExtensionKt.class, "2")) {
            return;
        }
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
