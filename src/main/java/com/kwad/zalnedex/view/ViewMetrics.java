/*
 * Exposes a view's index, key, scale, rotation, size, pivot and alpha, plus a page-status
 * callback.
 */
package com.kwad.zalnedex.view;

public interface ViewMetrics {

    int getIndex();
    String getViewKey();
    float getScaleX();
    float getScaleY();
    float getRotation();
    float getWidth();
    float getHeight();
    float getPivotX();
    float getPivotY();
    float getAlpha();

    void callbackPageStatus(boolean swipe, String key);

}
