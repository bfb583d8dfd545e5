/*
 * Switches the mine profile page to a named tab when a MineTabNameEvent arrives through a sticky
 * greenrobot EventBus subscription on the main thread. onStart caches the caller context before
 * passing the presenter to mr.c_2.c().o, and onStop passes it to r.
 */
package com.kwai.theater.component.mine.page.presenter

import com.kwai.theater.component.base.event.MineTabNameEvent
import com.kwai.theater.component.mine.page.MineProfileFragment
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext
import com.kwai.theater.framework.core.mvp.Presenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MinePagePresenter : Presenter() {
    private var callerContext: MineNewCallerContext? = null

    override fun onStart() {
        super.onStart()
        callerContext = getCallerContext() as MineNewCallerContext
        mr.c_2.c().o(this)
    }

    override fun onStop() {
        super.onStop()
        mr.c_2.c().r(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCollectionToastClickEvent(event: MineTabNameEvent) {
        val mineProfileFragment = callerContext?.fragment as? MineProfileFragment
        mineProfileFragment?.let {
            val tabIndex = it.getTabPosition(event.mineTabName)
            // A name that getTabPosition does not know gives -1, so the handler returns without
            // selecting a tab or passing the event to p.
            if (tabIndex == -1) {
                return
            }
            it.selectTab(tabIndex, false)
            mr.c_2.c().p(event)
        }
    }
}
