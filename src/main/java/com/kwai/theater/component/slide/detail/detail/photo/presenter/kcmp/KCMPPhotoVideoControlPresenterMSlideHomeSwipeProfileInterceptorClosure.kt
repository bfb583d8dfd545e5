/*
 * Subclasses the swipe interceptor adapter, replacing its swipe progress callback with a no-op;
 * every other adapter behaviour is inherited unchanged.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter

class KCMPPhotoVideoControlPresenterMSlideHomeSwipeProfileInterceptorClosure : SlideHomeSwipeProfileInterceptorAdapter() {
    override fun onSwipeProgressChanged(progress: Float) {}
}
