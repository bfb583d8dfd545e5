/*
 * Immutable event value holding a single creative id string, compared by value.
 */
package com.kwai.theater.component.base.event

data class RemoveFeedAdEvent(
    val creativeId: String
)
