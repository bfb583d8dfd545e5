/*
 * Supplies a new LinkedList on each create call, so items leave in insertion order (FIFO) and
 * callers never share a queue.
 */
package com.kwai.library.widget.popup.common.priority

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.util.LinkedList
import java.util.Queue

/**
 * queue for Linked queue factory
 */
@API(level = APIAccessLevel.PUBLIC)
class LinkedPopupQueueFactory<V : Any> : PopupQueueFactory<V> {
    override fun create(): Queue<V> {
        // A PatchProxy result other than the sentinel class is returned in place of a new
        // LinkedList.
        val patchProxyResult = PatchProxy.apply(this, LinkedPopupQueueFactory::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Queue<V>
        }
        return LinkedList()
    }
}
