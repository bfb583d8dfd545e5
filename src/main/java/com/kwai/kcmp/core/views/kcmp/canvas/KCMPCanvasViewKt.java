/*
 * Declares an empty final class with no fields or methods.
 */
package com.kwai.kcmp.core.views.kcmp.canvas;

public final class KCMPCanvasViewKt {
}
