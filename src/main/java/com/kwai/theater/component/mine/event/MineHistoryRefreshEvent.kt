/*
 * Event that carries the MineParam for a history list refresh.
 */
package com.kwai.theater.component.mine.event

import com.kwai.theater.component.base.request.MineParam

data class MineHistoryRefreshEvent(val mineParam: MineParam)
