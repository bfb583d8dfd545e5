/*
 * Reports the profile page's first visibility through ConanReporter, using the controller's
 * visibility controller: onBind registers the listener and onUnbind removes it.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.theater.component.base.widget.visible.VisibilityController
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.mine.profile.mvp.BasePresenter
import com.kwai.theater.framework.core.visible.VisibilityListener
import com.kwai.theater.framework.core.visible.VisibleListener

class VisibleShowPresenter : BasePresenter() {
    private var visibleView: VisibilityController? = null

    override fun onBind() {
        super.onBind()
        visibleView = controller?.visibilityController
        visibleView?.addListener(visibilityListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        visibleView?.removeListener(visibilityListener)
    }

    private val visibilityListener: VisibilityListener =
        object : VisibleListener() {
            // The flag belongs to the single listener instance, so an unbind followed by a rebind
            // reuses it and does not report again.
            private var shown = true

            // Report the page as visible only the first time
            override fun onVisible() {
                if (shown) {
                    shown = false
                    // Throws if controller is null when the view turns visible.
                    ConanReporter.reportVisible(controller!!.adResult)
                }
            }
        }
}
