/*
 * Keeps a process-wide, duplicate-free list of episode scroll listeners and forwards each scroll
 * index and play-end flag to them in the order they were added.
 */
package com.kwai.theater.component.slide.detail.panel.listener

object TubeEpisodeScrollListener {
    private val mScrollListeners: MutableList<OnScrollListener> = ArrayList()

    fun addOnScrollListener(listener: OnScrollListener) {
        if (!mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener)
        }
    }

    fun removeOnScrollListener(listener: OnScrollListener) {
        mScrollListeners.remove(listener)
    }

    fun clearOnScrollListeners() {
        mScrollListeners.clear()
    }

    fun notifyOnScroll(index: Int, playEnd: Boolean) {
        for (listener in mScrollListeners) {
            // An exception from one listener is printed, and the loop moves on to the rest.
            try {
                listener.onScroll(index, playEnd)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
