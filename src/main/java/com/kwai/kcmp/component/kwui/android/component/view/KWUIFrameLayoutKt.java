/*
 * Declares KWUIFrameLayoutKt as an empty final class with no fields or methods.
 */
package com.kwai.kcmp.component.kwui.android.component.view;

public final class KWUIFrameLayoutKt {}
