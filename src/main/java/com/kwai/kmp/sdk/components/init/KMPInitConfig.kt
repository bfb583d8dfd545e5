/*
 * Immutable settings passed to KMPInitHelper.setup, holding only a debug flag.
 */
package com.kwai.kmp.sdk.components.init

data class KMPInitConfig(
    val isDebugMode: Boolean = false
)
