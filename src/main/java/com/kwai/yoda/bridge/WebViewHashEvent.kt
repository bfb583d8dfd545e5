/*
 * Message-bus event that carries a single integer hash code.
 */
package com.kwai.yoda.bridge

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class WebViewHashEvent(val hashCode: Int) : BaseMessageEvent()
