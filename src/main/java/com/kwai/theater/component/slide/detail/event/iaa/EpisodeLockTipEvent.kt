/*
 * Mutable data holder carrying a show flag, an integer tip time and two strings.
 */
package com.kwai.theater.component.slide.detail.event.iaa

class EpisodeLockTipEvent(
    var show: Boolean,
    var tipTime: Int,
    var preTime: String,
    var preTip: String
)
