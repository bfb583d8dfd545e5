/*
 * Marker event carrying no data beyond what BaseMessageEvent provides.
 */
package com.kwai.yoda.hybrid.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class AppConfigUpdatedEvent : BaseMessageEvent()
