/*
 * Declares an empty event type, with no data, for the message bus.
 */
package com.kwai.yoda.kernel.bridge

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class BridgeHostRulesUpdatedEvent : BaseMessageEvent()
