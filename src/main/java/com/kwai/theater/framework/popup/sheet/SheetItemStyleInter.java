/*
 * Public contract for a sheet item's styling: text color resources, with or without a style
 * config, and whether the item accepts clicks.
 */
package com.kwai.theater.framework.popup.sheet;

import androidx.annotation.ColorRes;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface SheetItemStyleInter {

    @ColorRes
    int getItemTextColor(StyleConfig config);

    @ColorRes
    int getItemTextColor();

    boolean isEnableClick();

}
