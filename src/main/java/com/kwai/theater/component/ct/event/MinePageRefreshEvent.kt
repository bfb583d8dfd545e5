/*
 * Pairs a refresh flag with a last favorite timestamp in an immutable value.
 */
package com.kwai.theater.component.ct.event

data class MinePageRefreshEvent(val isRefresh: Boolean, val lastFavoriteTime: Long)
