/*
 * Holds the default dimension resource id for shared use.
 */
package com.kwai.theater.component.base;

public final class DimenResIds {

    public static final int defaultDimenId = R.dimen.ksad_image_display_radio;
}
