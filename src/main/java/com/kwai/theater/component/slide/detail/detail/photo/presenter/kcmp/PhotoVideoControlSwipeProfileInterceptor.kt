/*
 * Swipe interceptor with an empty progress callback, so progress changes are dropped and other
 * callbacks are inherited unchanged.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter

class PhotoVideoControlSwipeProfileInterceptor : SlideHomeSwipeProfileInterceptorAdapter() {

    override fun onSwipeProgressChanged(progress: Float) {
    }
}
