package com.kuaishou.krn.log

import com.kuaishou.kds.tools.ILogService

/** KDS tools' events (KdsTools, set up by KrnManager) go out as KRN's own, through KrnEventLogger. */
class KrnLogService : ILogService {

  override fun handleLogCustomEvent(scene: Int, eventId: String, params: Map<String, Any>?) {
    KrnEventLogger.logCustomEvent(eventId, params)
  }

  override fun handleLogCustomStatEvent(scene: Int, eventId: String, params: Map<String, Any>?) {
    KrnEventLogger.logCustomStatEvent(eventId, params)
  }
}
