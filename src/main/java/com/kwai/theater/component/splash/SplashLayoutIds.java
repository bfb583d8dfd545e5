/*
 * Gathers the splash activity, fragment and page layout resource ids into named int constants for
 * use across the component.
 */
package com.kwai.theater.component.splash;

import com.kwai.theater.component.splash.R;

public final class SplashLayoutIds {
    public static final int activityLayout = R.layout.ksad_splash_activity_layout;
    public static final int fragmentLayout = R.layout.ksad_native_splash_layout;
    public static final int pageLayout = R.layout.ksad_splash_page_layout;
}
