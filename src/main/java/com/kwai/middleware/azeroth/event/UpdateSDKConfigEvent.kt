/*
 * Payload-free message-bus event; subscribers learn only that it was posted.
 */
package com.kwai.middleware.azeroth.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class UpdateSDKConfigEvent : BaseMessageEvent()
