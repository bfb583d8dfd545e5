/*
 * Wraps a page string in an immutable data class, compared by value.
 */
package com.kwai.theater.component.ct.event

data class HomeRefreshDataEvent(val page: String)
