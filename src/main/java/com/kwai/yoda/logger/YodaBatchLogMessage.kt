package com.kwai.yoda.logger

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.session.logger.HybridDataItem

/** The SDK's own batch of log events (offline packages, bridges, database), posted on the bus. */
class YodaBatchLogMessage(val items: List<HybridDataItem>) : BaseMessageEvent()
