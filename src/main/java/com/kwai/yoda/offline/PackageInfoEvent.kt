/*
 * Bus message event that carries a single OfflinePackageRequestInfo to its subscribers.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo

class PackageInfoEvent(
    val info: OfflinePackageRequestInfo
) : BaseMessageEvent()
