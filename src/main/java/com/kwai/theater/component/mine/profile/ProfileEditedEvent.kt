/*
 * Immutable data class holding one string, compared and hashed by value.
 */
package com.kwai.theater.component.mine.profile

data class ProfileEditedEvent(
    val storeUri: String
)
