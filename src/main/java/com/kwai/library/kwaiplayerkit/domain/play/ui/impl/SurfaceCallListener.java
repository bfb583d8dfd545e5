/*
 * Callback pair to invoke around a surface call, one before and one after.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl;

public interface SurfaceCallListener {
    void beforeSurfaceCall();

    void afterSurfaceCall();
}
