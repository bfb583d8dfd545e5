package com.kwai.theater.component.rec.slide;

import com.kwai.theater.component.rec.slide.R;

/**
 * Drawables of the continue-play card, by the names their callers use.
 */
public final class SlideDrawables {
    public static final int labelIconCollapsed = R.drawable.label_icon_collapsed;
    public static final int labelIconExpanded = R.drawable.label_icon_expanded;

    private SlideDrawables() {
    }
}
