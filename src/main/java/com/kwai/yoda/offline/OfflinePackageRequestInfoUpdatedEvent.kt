/*
 * Message-bus event carrying a list of offline package request info database records.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB

class OfflinePackageRequestInfoUpdatedEvent(val info: List<OfflinePackageRequestInfoDB>) : BaseMessageEvent()
