/*
 * Lists the surface kinds whose names fill FrameModuleDebugInfo's surface_type field.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl

import androidx.annotation.Keep

@Keep
enum class SurfaceTypeReport {
    DEFAULT,
    TEXTURE_VIEW,
    SURFACE_VIEW
}
