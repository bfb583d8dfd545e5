package com.kwai.theater.component.event.iaa

/**
 * All four constructor properties are var, so any holder can change them after construction.
 */
class EpisodeLockTipEvent(var show: Boolean, var tipTime: Int, var preTime: String, var preTip: String) {
}
