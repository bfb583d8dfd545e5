/*
 * Holds four style resource ids as int constants, usable wherever Android expects a style
 * resource.
 */
package com.kwai.theater.component.base;

public final class StyleRes2 {
    public static final int styleFirst = R.style.ksad_dialog_component;
    public static final int styleSecond = R.style.ksad_horizontal_vertical_magin;
    public static final int styleThird = R.style.ksad_text_style_dialog;
    public static final int styleFourth = R.style.ksad_text_style_dialog_cancel;
}
