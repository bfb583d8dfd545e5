/*
 * Bus message event that carries a whole list of OfflinePackageRequestInfo in one post.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo

class PackageInfoListEvent(
    val infoList: List<OfflinePackageRequestInfo>
) : BaseMessageEvent()
