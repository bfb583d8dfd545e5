/*
 * Carries a web page URL change as a message event: the referring URL, the forward URL and a
 * trigger type, fixed at construction.
 */
package com.kwai.yoda.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.robust.PatchProxy

class YodaWebURLChangedEvent constructor(referUrl: String?, forwardUrl: String?, triggerType: String?) : BaseMessageEvent() {
  var referUrl: String? = null
    private set
  var forwardUrl: String? = null
    private set
  var triggerType: String? = null
    private set

  init {
    // If the patch proxy reports that it handled the constructor, all three properties stay null.
    if (!PatchProxy.applyVoidThreeRefs(referUrl, forwardUrl, triggerType, this, YodaWebURLChangedEvent::class.java, "1")) {
      this.referUrl = referUrl
      this.forwardUrl = forwardUrl
      this.triggerType = triggerType
    }
  }
}
