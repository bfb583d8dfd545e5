/*
 * Creates PriorityQueue instances ordered by the injected comparator. poll and peek return the
 * element the comparator ranks smallest, not the one added first. Each create call returns a new,
 * independent queue that shares only the comparator.
 */
package com.kwai.library.widget.popup.common.priority

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.util.Comparator
import java.util.PriorityQueue
import java.util.Queue

/**
 * 等待调用队列遵循数据优先级创建队列工厂类
 */
@API(level = APIAccessLevel.PUBLIC)
class PriorityPopupQueueFactory<V : Any>(private val comparator: Comparator<V>) : PopupQueueFactory<V> {

    override fun create(): Queue<V> {
        val patchProxyResult = PatchProxy.apply(this, PriorityPopupQueueFactory::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Queue<V>
        }
        return PriorityQueue(DEFAULT_INITIAL_CAPACITY, comparator)
    }

    companion object {

        /**
         * This is only the starting size; PriorityQueue grows beyond 4 elements as needed.
         */
        private const val DEFAULT_INITIAL_CAPACITY = 4
    }
}
