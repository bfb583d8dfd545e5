/*
 * Message-bus event with no payload, so its type alone is the signal.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class UpdateOfflinePackageEvent : BaseMessageEvent()
