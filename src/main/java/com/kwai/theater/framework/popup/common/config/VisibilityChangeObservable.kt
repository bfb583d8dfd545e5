/*
 * Tracks one visibility flag and a set of observers. setVisible pushes changes to every observer,
 * and each call to subscribe or unSubscribe also calls the abstract subscribe or dispose hook. The
 * bubble strategy reads isVisible to decide whether a bubble's page is selected.
 */
package com.kwai.theater.framework.popup.common.config

import androidx.collection.ArraySet
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
abstract class VisibilityChangeObservable(private var mIsVisible: Boolean) {

    private val mObserverSet: MutableSet<VisibleChangeObserver> = ArraySet<VisibleChangeObserver>()

    abstract fun subscribe()

    abstract fun dispose()

    private fun notifyInternal(visible: Boolean) {
        for (item in mObserverSet) {
            item.notify(visible)
        }
    }

    val isVisible: Boolean get() = mIsVisible

    fun setVisible(isVisible: Boolean) {
        // Setting the same value again notifies no observer.
        if (mIsVisible == isVisible) return
        mIsVisible = isVisible
        notifyInternal(isVisible)
    }

    /**
     * Each subscribe also calls the abstract subscribe(); a visible source tells only the new
     * observer at once.
     */
    fun subscribe(observer: VisibleChangeObserver) {
        subscribe()
        mObserverSet.add(observer)
        if (mIsVisible) {
            observer.notify(mIsVisible)
        }
    }

    fun unSubscribe(observer: VisibleChangeObserver) {
        // dispose runs on every call, even when the observer was not in the set.
        dispose()
        mObserverSet.remove(observer)
    }

    @API(level = APIAccessLevel.PUBLIC)
    interface VisibleChangeObserver {

        /**
         * @param visible 是否可见
         */
        fun notify(visible: Boolean)
    }
}
