/*
 * Holds two public static final int constants, so compilers inline their values into code that
 * uses them.
 */
package com.kwai.theater.component.slide.detail;

public final class SlideDetailStringIds {
    public static final int a = 2131887062;
    public static final int b = 2131887064;
}
