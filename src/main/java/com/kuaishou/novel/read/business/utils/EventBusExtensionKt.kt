@file:JvmName("EventBusExtensionKt")

package com.kuaishou.novel.read.business.utils

import org.greenrobot.eventbus.EventBus

// Registers on the shared default instance only when not yet registered
fun EventBus.registerSafely(target: Any) {
    // Checks registration first so a second register call for the same target is skipped.
    if (!EventBus.getDefault().isRegistered(target)) {
        EventBus.getDefault().register(target)
    }
}

// Unregisters from the shared default instance only when registered
fun EventBus.unRegisterSafely(target: Any) {
    // Skips unregistering a target that was never registered.
    if (EventBus.getDefault().isRegistered(target)) {
        EventBus.getDefault().unregister(target)
    }
}
