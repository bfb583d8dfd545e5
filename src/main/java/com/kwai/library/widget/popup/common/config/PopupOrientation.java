package com.kwai.library.widget.popup.common.config;

import com.smile.gifshow.annotation.api.annotation.API;
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any stored or compared
 * ordinal.
 */
@API(level = APIAccessLevel.PUBLIC)
public enum PopupOrientation {
    ORIENTATION_UNDEFINED,
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE
}
