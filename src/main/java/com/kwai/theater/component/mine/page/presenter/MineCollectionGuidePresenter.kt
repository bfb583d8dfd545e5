/*
 * Switches the mine home fragment to the tab named by a sticky tab-select event. Events are
 * handled only between onBind, which registers with the default EventBus, and onUnbind, which
 * unregisters.
 */
package com.kwai.theater.component.mine.page.presenter

import com.kwai.theater.component.base.event.MineTabSelectEvent
import com.kwai.theater.component.mine.page.MineHomeFragment
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext
import com.kwai.theater.framework.core.mvp.Presenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCollectionGuidePresenter : Presenter() {

    private var mCallerContext: MineNewCallerContext? = null

    override fun onBind() {
        super.onBind()
        // The caller context must be a MineNewCallerContext, because this cast throws otherwise.
        mCallerContext = callerContext as MineNewCallerContext
        EventBus.getDefault().register(this)
    }

    /**
     * Because the subscription is sticky, an event posted before binding is still delivered when
     * the presenter registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCollectionToastClickEvent(event: MineTabSelectEvent) {
        val fragment = mCallerContext?.mFragment as? MineHomeFragment
        if (fragment != null) {
            val tabIndex = fragment.getTabIndexByName(event.mineTabName)
            // An unknown tab name returns early and leaves the sticky event in place.
            if (tabIndex == -1) {
                return
            }
            fragment.selectTab(tabIndex, false)
            // Removing the sticky event after the tab is selected keeps it from being delivered
            // again on a later register.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
