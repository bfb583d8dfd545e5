/*
 * Declares three read-only flags: logging, experiments and debug mode.
 */
package com.kwai.kxb.debug

interface DebugPreference {
    val isLogEnabled: Boolean
    val isExpEnabled: Boolean
    val isDebugMode: Boolean
}
