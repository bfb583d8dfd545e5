/*
 * Supplies a new java.util.PriorityQueue on every create() call, ordered by the comparator given
 * at construction, so each queue's head is what that comparator ranks lowest.
 */
package com.kwai.theater.framework.popup.common.priority

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.util.Comparator
import java.util.PriorityQueue
import java.util.Queue

/**
 * 优先级弹窗队列工厂
 */
@API(level = APIAccessLevel.PUBLIC)
class PriorityPopupQueueFactory<V>(private val comparator: Comparator<V>) : PopupQueueFactory<V> {

    companion object {
        /**
         * Only the starting array size; PriorityQueue grows past four as needed.
         */
        private const val DEFAULT_INITIAL_CAPACITY = 4
    }

    // 优先级队列
    override fun create(): Queue<V> {
        return PriorityQueue(DEFAULT_INITIAL_CAPACITY, comparator)
    }
}
