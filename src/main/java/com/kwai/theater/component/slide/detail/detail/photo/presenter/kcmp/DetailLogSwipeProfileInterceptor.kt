/*
 * Swipe interceptor that ignores swipe progress changes; every other callback keeps the adapter's
 * behavior.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter

class DetailLogSwipeProfileInterceptor : SlideHomeSwipeProfileInterceptorAdapter() {
    override fun onSwipeProgressChanged(progress: Float) {
    }
}
