package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Colors of the mine pages, by the names their callers use.
 */
public final class MineColors {
    public static final int selected_count_dark = R.color.selected_count_dark;
    public static final int selected_count_light = R.color.selected_count_light;
    public static final int textColorDark = R.color.text_color_dark;
    public static final int textColorLight = R.color.text_color_light;

    private MineColors() {
    }
}
