/*
 * Bus event that carries one LinkSignal for a pull command.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkPullCommandEvent(val data: LinkSignal): BaseMessageEvent()
