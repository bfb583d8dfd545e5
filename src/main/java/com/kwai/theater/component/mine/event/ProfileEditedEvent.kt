/*
 * Event payload that holds the storeUri string after a profile edit.
 */
package com.kwai.theater.component.mine.event

data class ProfileEditedEvent(val storeUri: String)
