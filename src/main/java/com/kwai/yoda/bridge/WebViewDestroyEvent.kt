/*
 * Message-bus event that carries a hash code given at construction.
 */
package com.kwai.yoda.bridge

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class WebViewDestroyEvent(
    hashCode: Int
) : BaseMessageEvent() {
    val hashCode: Int = hashCode
}
