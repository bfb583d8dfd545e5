/*
 * Event carrying how many preference items are selected, with equality comparing only that count.
 */
package com.kwai.theater.component.mine.preference

data class PreferenceItemSelectedEvent(val selectedCount: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PreferenceItemSelectedEvent) return false

        return selectedCount == other.selectedCount
    }

    override fun hashCode(): Int {
        // The count itself serves as the hash, so three selected items give 3.
        return selectedCount
    }

    override fun toString(): String {
        return "PreferenceItemSelectedEvent(selectedCount=$selectedCount)"
    }
}
