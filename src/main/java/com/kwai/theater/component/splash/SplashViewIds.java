/*
 * Gathers the splash ad container, debug tip view and fragment container view ids into named int
 * constants for the component.
 */
package com.kwai.theater.component.splash;

import com.kwai.theater.component.splash.R;

public final class SplashViewIds {
    public static final int adContainer = R.id.ksad_splashActivity_ad_container;
    public static final int debugTipView = R.id.ksad_slide_debug_tip_view;
    public static final int fragmentContainer = R.id.ksad_splashActivity_fragment_container;
}
