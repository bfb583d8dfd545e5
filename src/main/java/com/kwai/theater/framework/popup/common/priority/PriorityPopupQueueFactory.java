/*
 * Queue factory producing a PriorityQueue ordered by the comparator given at construction, so each
 * queue's head is the element the comparator ranks lowest. The initial capacity of 4 only sizes
 * the starting array, which grows as elements are added.
 */
package com.kwai.theater.framework.popup.common.priority;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import gw.f0_2;
import gw.u_2;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class PriorityPopupQueueFactory<V> implements PopupQueueFactory<V> {

    public static final Companion Companion = new Companion((u_2) null);
    private static final int DEFAULT_INITIAL_CAPACITY = 4;
    @NotNull
    private final Comparator<V> comparator;

    public PriorityPopupQueueFactory(@NotNull Comparator<V> comparator) {
        f0_2.p(comparator, "comparator");
        this.comparator = comparator;
    }

    @Override
    @NotNull
    public Queue<V> create() {
        Object apply = PatchProxy.apply(this, PriorityPopupQueueFactory.class, "1");
        if (apply != PatchProxyResult.class) {
            return (Queue<V>) apply;
        }
        return new PriorityQueue<>(DEFAULT_INITIAL_CAPACITY, comparator);
    }

    /**
     * Stateless holder; its public constructor ignores the marker and delegates to the private
     * one, which is how the static Companion field is built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
