package com.kwai.theater.component.novel.read.setting;

import androidx.annotation.DrawableRes;

import com.kwai.theater.component.novel.home.R;

/**
 * The backgrounds of the settings rows by their place in a card: 1 the top row, 2 the bottom row,
 * 3 a row that is a card alone, any other a row in between.
 */
public final class EntryBackground {
    private EntryBackground() {
    }

    @DrawableRes
    public static int getBackgroundRes(int style) {
        switch (style) {
            case 1:
                return R.drawable.novel_setting_entry_bg_top;
            case 2:
                return R.drawable.novel_setting_entry_bg_bottom;
            case 3:
                return R.drawable.novel_setting_entry_bg_single;
            default:
                return R.drawable.novel_setting_entry_bg_middle;
        }
    }

    public static BackgroundResource fromStyle(int style) {
        return new BackgroundResource(getBackgroundRes(style));
    }
}
