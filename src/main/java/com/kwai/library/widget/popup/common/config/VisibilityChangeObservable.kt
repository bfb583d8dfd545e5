/*
 * Keeps a visible flag and a set of observers, and notifies every observer when the flag changes.
 * Subclasses connect to the source through subscribe, which runs on each observer subscription,
 * and through dispose, which runs on each unsubscription.
 */
package com.kwai.library.widget.popup.common.config

import androidx.collection.ArraySet
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 弹窗显示状态观察者模式
 */
@API(level = APIAccessLevel.PUBLIC)
abstract class VisibilityChangeObservable(mIsVisible: Boolean) {

    private var mIsVisible: Boolean = false
    private lateinit var mObserverSet: MutableSet<VisibleChangeObserver>

    init {

        this.mIsVisible = mIsVisible
        // ArraySet ignores duplicates, so an observer subscribed twice gets one notification per
        // change.
        mObserverSet = ArraySet()
    }


    var isVisible: Boolean
        get() = mIsVisible
        set(value) {
            // Setting the same value is ignored, so observers hear only real changes.
            if (mIsVisible == value) {
                return
            }
            mIsVisible = value
            notifyInternal(value)
        }

    private fun notifyInternal(show: Boolean) {
        for (observer in mObserverSet) {
            observer.notify(show)
        }
    }


    /**
     * The abstract subscribe runs on every call. If the state is already visible, only the new
     * observer is notified.
     */
    fun subscribe(observer: VisibleChangeObserver) {
        subscribe()
        mObserverSet.add(observer)
        if (mIsVisible) {
            observer.notify(mIsVisible)
        }
    }

    abstract fun subscribe()

    fun unSubscribe(observer: VisibleChangeObserver) {
        // dispose runs on every unsubscribe, even while other observers remain in the set.
        dispose()
        mObserverSet.remove(observer)
    }

    abstract fun dispose()

    @API(level = APIAccessLevel.PUBLIC)
    interface VisibleChangeObserver {
        fun notify(show: Boolean)
    }
}
