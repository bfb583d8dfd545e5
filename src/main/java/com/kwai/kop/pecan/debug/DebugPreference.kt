/*
 * Debug switches for main/sub bundle handling and for logging.
 */
package com.kwai.kop.pecan.debug

/**
 * main/sub bundle debug
 */
internal interface DebugPreference {
    fun isMainSubEnabled(): Boolean

    fun isLogEnabled(): Boolean
}
