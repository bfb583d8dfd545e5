@file:JvmName("EventBusExtensionKt")

package com.kuaishou.novel.read.business.utils

import nn.c_2

// Registers on the shared default instance only when not yet registered
fun c_2.registerSafely(target: Any) {
    // Checks registration first so a second register call for the same target is skipped.
    if (!c_2.c().h(target)) {
        c_2.c().o(target)
    }
}

// Unregisters from the shared default instance only when registered
fun c_2.unRegisterSafely(target: Any) {
    // Skips unregistering a target that was never registered.
    if (c_2.c().h(target)) {
        c_2.c().r(target)
    }
}
