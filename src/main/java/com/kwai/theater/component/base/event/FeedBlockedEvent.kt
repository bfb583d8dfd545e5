/*
 * Immutable event value carrying one flag for whether the feed is blocked.
 */
package com.kwai.theater.component.base.event

data class FeedBlockedEvent(val blocked: Boolean)
