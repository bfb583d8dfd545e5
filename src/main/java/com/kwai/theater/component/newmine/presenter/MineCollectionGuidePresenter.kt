/*
 * Listens on the default EventBus while bound and, when a collection toast click event arrives,
 * switches the caller's MineFragmentNew to the tab named CHASE. Registering in onBind and
 * unregistering in onUnbind limit event delivery to the bound period.
 */
package com.kwai.theater.component.newmine.presenter

import com.kwai.theater.component.base.event.CollectionToastClickEvent
import com.kwai.theater.component.mine.mvp.MineNewCallerContext
import com.kwai.theater.component.newmine.MineFragmentNew
import com.kwai.theater.framework.core.mvp.Presenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCollectionGuidePresenter : Presenter() {
    private var mCallerContext: MineNewCallerContext? = null

    override fun onBind() {
        super.onBind()
        // The cast throws if the caller context is of another type; the stored reference is read
        // later by the event handler.
        mCallerContext = callerContext as MineNewCallerContext
        EventBus.getDefault().register(this)
    }

    // Switches to the collection tab when the collection toast is clicked
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionToastClickEvent(event: CollectionToastClickEvent) {
        (mCallerContext?.mFragment as? MineFragmentNew)?.apply {
            getTabIndexByName("CHASE").let { index ->
                if (index != null && index == -1) return@let
                selectTab(index!!, false)
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // This pairs with the register call in onBind, so events stop reaching the presenter once
        // it is unbound.
        EventBus.getDefault().unregister(this)
    }
}
