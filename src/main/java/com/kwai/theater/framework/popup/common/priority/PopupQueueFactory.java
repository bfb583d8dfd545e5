/*
 * Supplies fresh Queue instances, letting PopupQueueMap switch between insertion order and
 * priority order without knowing the concrete queue type.
 */
package com.kwai.theater.framework.popup.common.priority;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * Class description：
 * 弹窗队列接口
 */
@API(level = APIAccessLevel.PUBLIC)
public interface PopupQueueFactory<V> {

    @NotNull
    Queue<V> create();
}
