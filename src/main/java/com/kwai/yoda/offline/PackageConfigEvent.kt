/*
 * Bus message event that carries one OfflinePackageConfig to its subscribers.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.offline.model.OfflinePackageConfig

class PackageConfigEvent(
    val config: OfflinePackageConfig
) : BaseMessageEvent()
