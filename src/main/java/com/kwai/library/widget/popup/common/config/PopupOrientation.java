/*
 * Lists the three orientation values a popup can carry: undefined, portrait and landscape.
 */
package com.kwai.library.widget.popup.common.config;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public enum PopupOrientation {
    ORIENTATION_UNDEFINED,
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE
}
