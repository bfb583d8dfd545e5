/*
 * Immutable event holding a page string; events with equal pages compare equal.
 */
package com.kwai.theater.component.base.event

data class HomeRefreshDataEvent(val page: String)
