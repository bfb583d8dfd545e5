/*
 * Holds two dimension resource ids as int constants.
 */
package com.kwai.theater.component.base;

public final class DimenRes {
    public static final int dimenFirst = R.dimen.ksad_filter_button_height;
    public static final int dimenSecond = R.dimen.ksad_app_icon_height;
}
