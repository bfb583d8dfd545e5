/*
 * Attach-change listener for the landscape operation bar whose page-selected attach and detach
 * callbacks do nothing.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape

import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter

class LandscapeOperationBarAttachChangedListener : AttachChangedListenerAdapter() {
    override fun becomesAttachedOnPageSelected() {
    }

    override fun becomesDetachedOnPageSelected() {
    }
}
