/*
 * Pairs a TubeInfo with a position; both fields are var, so equality and hashCode can change after
 * construction.
 */
package com.kwai.theater.component.ct.history.event

import com.kwai.theater.framework.core.model.TubeInfo

data class ShowLastWatchEvent(var tubeInfo: TubeInfo, var postion: Int)
