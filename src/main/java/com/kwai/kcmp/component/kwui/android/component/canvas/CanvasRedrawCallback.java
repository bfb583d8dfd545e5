/*
 * A callback interface with one method, onRedraw, which takes no arguments and returns nothing.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

public interface CanvasRedrawCallback {

    void onRedraw();

}
