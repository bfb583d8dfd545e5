/*
 * Names two int click-type codes: 1 for the popup window click and 0 for unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ElementClickType {
    public static final int ELEMENT_POPUP_WINDOW_CLICK = 1;
    public static final int UNKNOWN_ELEMENT_CLICK_TYPE = 0;
}
