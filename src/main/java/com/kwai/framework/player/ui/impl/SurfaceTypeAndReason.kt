/*
 * Pairs an integer surface type code with an integer reason code.
 */
package com.kwai.framework.player.ui.impl

data class SurfaceTypeAndReason(
    val type: Int,
    val reason: Int
)
