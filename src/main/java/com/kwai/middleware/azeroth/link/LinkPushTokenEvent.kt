/*
 * Bus event that carries one push token string to subscribers.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkPushTokenEvent(val pushToken: String): BaseMessageEvent()
