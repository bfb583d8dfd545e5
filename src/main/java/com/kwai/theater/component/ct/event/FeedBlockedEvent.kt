/*
 * Carries a single blocked flag for the feed as an immutable value.
 */
package com.kwai.theater.component.ct.event

data class FeedBlockedEvent(val blocked: Boolean)
