/*
 * Contract a sheet item implements to report its text colour resource, either on its own or for a
 * given StyleConfig, and whether it accepts clicks.
 */
package com.kwai.library.widget.popup.sheet;

import androidx.annotation.ColorRes;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface SheetItemStyleInter {

    @ColorRes int getItemTextColor();

    @ColorRes int getItemTextColor(StyleConfig config);

    boolean isEnableClick();
}
