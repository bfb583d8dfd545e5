/*
 * Queue factory that returns a new LinkedList on each call, so each queue is independent and keeps
 * plain first-in, first-out insertion order.
 */
package com.kwai.theater.framework.popup.common.priority;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class LinkedPopupQueueFactory<V> implements PopupQueueFactory<V> {

    @Override
    @NotNull
    public Queue<V> create() {
        Object result = PatchProxy.apply(this, LinkedPopupQueueFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (Queue<V>) result;
        }
        return new LinkedList<>();
    }
}
