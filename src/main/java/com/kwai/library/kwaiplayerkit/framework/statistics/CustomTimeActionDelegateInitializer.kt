/*
 * Hands out a new, empty ConcurrentHashMap from string tags to CustomPlayDurationAction on every
 * invocation of this function object.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0

internal object CustomTimeActionDelegateInitializer : Function0<ConcurrentHashMap<String, CustomPlayDurationAction>> {
  override fun invoke(): ConcurrentHashMap<String, CustomPlayDurationAction> {
    return ConcurrentHashMap<String, CustomPlayDurationAction>()
  }
}
