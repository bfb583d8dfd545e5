package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Dialog layouts and styles of the mine pages, by the names their callers use.
 */
public final class MineDialogButtonIds {
    public static final int DIALOG_LAYOUT = R.layout.dialog_layout;
    public static final int DIALOG_LAYOUT_DARK = R.layout.dialog_layout_dark;
    public static final int alternateStyle = R.style.alternate_style;
    public static final int darkButtonStyle = R.style.dark_button_style;
    public static final int darkStyle = R.style.dark_style;
    public static final int defaultStyle = R.style.default_style;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int dialog_theme_new = R.style.dialog_theme_new;
    public static final int lightButtonStyle = R.style.light_button_style;
    public static final int lightStyle = R.style.light_style;

    private MineDialogButtonIds() {
    }
}
