/*
 * Holds one layout resource id as an int constant.
 */
package com.kwai.theater.component.base;

public final class LayoutRes {
    public static final int layoutFirst = R.layout.ksad_app_detail_text;
}
