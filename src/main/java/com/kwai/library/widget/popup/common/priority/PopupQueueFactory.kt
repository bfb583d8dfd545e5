package com.kwai.library.widget.popup.common.priority

import com.smile.gifshow.annotation.api.annotation.API
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel
import java.util.Queue

/**
 * Each call to create should give a new queue of type V.
 */
@API(level = APIAccessLevel.PUBLIC)
interface PopupQueueFactory<V : Any> {

    fun create(): Queue<V>
}
