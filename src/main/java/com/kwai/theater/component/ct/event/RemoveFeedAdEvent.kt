/*
 * Holds the creative ID that identifies which feed ad to remove.
 */
package com.kwai.theater.component.ct.event

data class RemoveFeedAdEvent(val creativeId: String)
