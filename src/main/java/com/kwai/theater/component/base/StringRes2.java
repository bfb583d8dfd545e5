/*
 * Holds three string resource ids as int constants for lookups through Android resources.
 */
package com.kwai.theater.component.base;

public final class StringRes2 {
    public static final int stringFirst = R.string.ksad_components_string_None;
    public static final int stringSecond = R.string.ksad_components_string_bridge;
    public static final int stringThird = R.string.ksad_components_string_bundle_prefix;
}
