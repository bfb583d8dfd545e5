/*
 * Defines a message event type that adds nothing to BaseMessageEvent.
 */
package com.kwai.yoda.hybrid.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class YodaHybridMessageEvent : BaseMessageEvent()
