/*
 * Declares what a host view reports: position, size, alpha, rotation, scale, a status code and
 * key, plus a page-status callback.
 */
package com.kwad.zalnedex.view;

public interface ViewHost {
    void callbackPageStatus(boolean success, String message);

    float getAlpha();

    float getHeight();

    float getRotation();

    float getScaleX();

    float getScaleY();

    int getStatus();

    String getViewKey();

    float getWidth();

    float getX();

    float getY();
}
