/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

public final class CanvasStub {
}
