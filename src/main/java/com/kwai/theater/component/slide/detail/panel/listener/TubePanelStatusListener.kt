/*
 * Holds a shared, duplicate-free list of tab-click listeners and passes each clicked tab type to
 * the registered listeners in the order they were added.
 */
package com.kwai.theater.component.slide.detail.panel.listener

import com.kwai.theater.framework.core.service.ServiceProvider

object TubePanelStatusListener {
    private val mTabClickListeners: MutableList<OnTabClickListener> = ArrayList()

    fun addOnTabClickListener(listener: OnTabClickListener) {
        if (!mTabClickListeners.contains(listener)) {
            mTabClickListeners.add(listener)
        }
    }

    fun removeOnTabClickListener(listener: OnTabClickListener) {
        mTabClickListeners.remove(listener)
    }

    fun clearOnTabClickListeners() {
        mTabClickListeners.clear()
    }

    fun notifyOnTabClick(tabType: Int) {
        for (listener in mTabClickListeners) {
            // A listener's exception is reported through ServiceProvider and does not stop later
            // listeners from being notified.
            try {
                listener.onTabClick(tabType)
            } catch (e: Exception) {
                ServiceProvider.reportSdkCaughtException(e)
            }
        }
    }
}
