/*
 * Immutable event value pairing a banner-hide flag with a forceDo flag.
 */
package com.kwai.theater.component.model.event

data class BannerClearScreenEvent(
    val isHideBanner: Boolean,
    val forceDo: Boolean
)
