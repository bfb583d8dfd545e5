package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

/**
 * Posted when the list of cookie-enabled root domains changes; the event type is the whole message.
 */
class CookieEnableHostUpdatedEvent : BaseMessageEvent()
