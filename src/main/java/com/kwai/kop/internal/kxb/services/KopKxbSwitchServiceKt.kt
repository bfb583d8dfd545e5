/*
 * Wraps a KXB config-change listener in an anonymous KOP listener that passes each changed JSON
 * element, including null, to the wrapped listener.
 */
package com.kwai.kop.internal.kxb.services

import com.google.gson.JsonElement
import com.kwai.kop.services.KopExpConfigChangeListener
import com.kwai.kxb.service.ExpConfigChangeListener

internal fun ExpConfigChangeListener.toKop(): KopExpConfigChangeListener {
    return object : KopExpConfigChangeListener {
        override fun onConfigChanged(element: JsonElement?) {
            // this@toKop names the wrapped KXB listener, because a bare this would be the
            // anonymous object.
            this@toKop.onConfigChanged(element)
        }
    }
}
