/*
 * Message-bus event that wraps an OfflinePackageResponse in its config property.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.offline.model.OfflinePackageResponse

class OfflinePackageResponseUpdatedEvent(val config: OfflinePackageResponse) : BaseMessageEvent()
