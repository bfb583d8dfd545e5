/*
 * Hands out a new, empty thread-safe set of TimesStatisticsCallback each time this no-argument
 * function object is invoked.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.functions.Function0

internal object CallbackDelegateInitializer : Function0<CopyOnWriteArraySet<SessionTimesStatistics.TimesStatisticsCallback>> {
  override fun invoke(): CopyOnWriteArraySet<SessionTimesStatistics.TimesStatisticsCallback> {
    return CopyOnWriteArraySet<SessionTimesStatistics.TimesStatisticsCallback>()
  }
}
