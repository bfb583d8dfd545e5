/*
 * Abstraction for building the queue that holds waiting items, so callers can choose the ordering,
 * such as FIFO or a comparator.
 */
package com.kwai.library.widget.popup.common.priority

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.util.Queue

@API(level = APIAccessLevel.PUBLIC)
interface PopupQueueFactory<V : Any> {

    fun create(): Queue<V>
}
