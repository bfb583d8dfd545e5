/*
 * Extends the swipe interceptor adapter and overrides only the swipe progress callback, with an
 * empty body, so each progress value passed in is ignored.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter

class KCMPDetailLogPresenterMSlideHomeSwipeProfileInterceptorClosure : SlideHomeSwipeProfileInterceptorAdapter() {
    override fun onSwipeProgressChanged(progress: Float) {}
}
