/*
 * Single-method contract taking a MotionEvent and returning a boolean, so it can be written as a
 * lambda.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.MotionEvent;

public interface TouchEventInterceptor {
    boolean intercept(MotionEvent event);
}
