/*
 * Event payload that reports how many preference items are selected.
 */
package com.kwai.theater.component.mine.event

data class PreferenceItemSelectedEvent(val selectedCount: Int)
