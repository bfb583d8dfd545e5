/*
 * Keeps at most maxSize non-null elements in an ArrayDeque, and when it is full it drops the
 * oldest element at the head to make room for each new one, so add and offer never reject an
 * element. Each method first consults PatchProxy and returns that result instead whenever it is
 * not the PatchProxyResult.class sentinel. Reads such as poll, peek and size come from
 * ForwardingQueue and ForwardingCollection through delegate().
 */
package com.kuaishou.android.vader.collections;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

/**
 * A non-blocking queue which automatically evicts elements from the head of the queue when
 * attempting to add new elements onto the queue and it is full.
 */
public class EvictingQueue<E> extends ForwardingQueue<E> {

    @Override
    public Queue<E> delegate() {
        return delegate;
    }

    private Queue<E> delegate;
    /**
     * Capacity bound, read on every add and remainingCapacity call; a value of 0 makes add discard
     * every element.
     */
    public int maxSize;

    /**
     * Private, so instances come only from create. A negative maxSize is rejected here; the deque
     * is pre-sized to maxSize, but ArrayDeque can grow, so the bound is kept only by the check in
     * add.
     */
    private EvictingQueue(int maxSize) {
        if(PatchProxy.applyVoidInt(EvictingQueue.class, "1", this, maxSize)){
            return;
        }
        if (maxSize < 0) {
            throw new IllegalArgumentException(String.format("maxSize (%s) must >= 0.", maxSize));
        }
        this.delegate = new ArrayDeque<>(maxSize);
        this.maxSize = maxSize;
    }

    public static <E> EvictingQueue<E> create(int maxSize) {
        Object result = PatchProxy.applyInt(EvictingQueue.class, "2", null, maxSize);
        if (result != PatchProxyResult.class) {
            return (EvictingQueue) result;
        }
        return new EvictingQueue<E>(maxSize);
    }

    @Override
    public boolean add(E e) {
        Object result = PatchProxy.applyOneRefs(e, this, EvictingQueue.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (e == null) throw new IllegalArgumentException();

        // With capacity zero the element is dropped yet true is returned, so callers cannot tell
        // it was discarded.
        if (maxSize == 0) {
            return true;
        }
        // Example: maxSize 3 holding [a, b, c], add(d) removes a and then appends d, giving [b, c,
        // d]; adding through this method never pushes size past maxSize.
        if (size() == maxSize) {
            // force remove head to make room for the new tail.
            delegate.remove();
        }
        delegate.add(e);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        Object result = PatchProxy.applyOneRefs(collection, this, EvictingQueue.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Bulk insert is refused, so elements enter only one at a time through add or offer, where
        // eviction applies.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object object) {
        Object result = PatchProxy.applyOneRefs(object, this, EvictingQueue.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A null lookup throws IllegalArgumentException rather than returning false, matching
        // add's rejection of null.
        if (object == null) throw new IllegalArgumentException();

        return delegate().contains(object);
    }

    @Override
    public boolean offer(E e) {
        Object result = PatchProxy.applyOneRefs(e, this, EvictingQueue.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Routed through add, so offer gets the same null check and eviction and likewise always
        // returns true.
        return add(e);
    }

    public int remainingCapacity() {
        Object result = PatchProxy.apply(this, EvictingQueue.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Example: maxSize 5 holding 2 elements gives 3; a full queue gives 0.
        return maxSize - size();
    }


    @Override
    public boolean remove(Object object) {
        Object result = PatchProxy.applyOneRefs(object, this, EvictingQueue.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Removes the first equal element wherever it sits in the queue, not only at the head.
        if (object == null) throw new IllegalArgumentException();

        return delegate().remove(object);
    }

}
