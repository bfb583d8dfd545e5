/*
 * Empty event type on the skywalker bus, identified only by its class.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class UpdateCookieEvent:BaseMessageEvent()
