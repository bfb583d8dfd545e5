/*
 * Adds the Queue-specific methods on top of ForwardingCollection, forwarding offer, poll, remove,
 * peek and element to the Queue from delegate() after the same PatchProxy sentinel check.
 * EvictingQueue builds on this class and overrides offer.
 */
package com.kuaishou.android.vader.collections;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Queue;

/**
 * Forwarding to a delegate {@link Queue} instance.
 */
public abstract class ForwardingQueue<E> extends ForwardingCollection<E> implements Queue<E> {
    /**
     * Narrowing the return type to Queue lets these methods call queue operations without casts.
     */
    @Override
    public abstract Queue<E> delegate();

    public boolean offer(E element) {
        Object result = PatchProxy.applyOneRefs(element, this, ForwardingQueue.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().offer(element);
    }

    public E poll() {
        Object result = PatchProxy.apply(this, ForwardingQueue.class, "2");
        if (result != PatchProxyResult.class) {
            return (E) result;
        }
        // On an empty delegate, poll and peek return null, while remove() and element() throw,
        // following the Queue contract.
        return delegate().poll();
    }

    /**
     * EvictingQueue.add evicts by calling delegate.remove() directly rather than this method.
     */
    public E remove() {
        Object result = PatchProxy.apply(this, ForwardingQueue.class, "3");
        if (result != PatchProxyResult.class) {
            return (E) result;
        }
        return delegate().remove();
    }

    public E peek() {
        Object result = PatchProxy.apply(this, ForwardingQueue.class, "4");
        if (result != PatchProxyResult.class) {
            return (E) result;
        }
        return delegate().peek();
    }

    public E element() {
        Object result = PatchProxy.apply(this, ForwardingQueue.class, "5");
        if (result != PatchProxyResult.class) {
            return (E) result;
        }
        return delegate().element();
    }
}
