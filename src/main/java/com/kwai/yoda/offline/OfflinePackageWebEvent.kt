/*
 * Message-bus event carrying a single offline package request info database record.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB

class OfflinePackageWebEvent(val info: OfflinePackageRequestInfoDB) : BaseMessageEvent()
