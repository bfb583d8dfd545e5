package com.kwai.theater.component.rec.slide;

import com.kwai.theater.component.rec.slide.R;

/**
 * Ids of the views of the continue-play card, by the names their callers use.
 */
public final class SlideIds {
    public static final int closeIcon = R.id.close_icon;
    public static final int labelGroup = R.id.label_group;
    public static final int labelIcon = R.id.label_icon;
    public static final int labelText = R.id.label_text;
    public static final int moreIcon = R.id.more_icon;
    public static final int moreLayout = R.id.more_layout;
    public static final int moreText = R.id.more_text;
    public static final int recyclerView = R.id.recycler_view;
    public static final int refreshLayout = R.id.refresh_layout;
    public static final int slideLayout = R.id.slide_layout;
    public static final int tipAnimation = R.id.tip_animation;
    public static final int tipView = R.id.tip_view;
    public static final int touchView = R.id.touch_view;

    private SlideIds() {
    }
}
