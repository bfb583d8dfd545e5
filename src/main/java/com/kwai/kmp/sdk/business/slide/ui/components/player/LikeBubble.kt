package com.kwai.kmp.sdk.business.slide.ui.components.player

import com.kwai.kcmp.compose.ui.geometry.Offset

/**
 * Data class representing a single like bubble.
 */
data class LikeBubble(val id: Int, val position: Offset, val rotation: Float)
