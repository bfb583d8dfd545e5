/*
 * Lists the orientations a popup can be tagged with: undefined, portrait or landscape, in that
 * ordinal order.
 */
package com.kwai.theater.framework.popup.common.config;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public enum PopupOrientation {
    ORIENTATION_UNDEFINED,

    ORIENTATION_PORTRAIT,

    ORIENTATION_LANDSCAPE
}
