/*
 * Implements the Collection methods by passing each call and its arguments unchanged to the
 * collection returned by the abstract delegate(), so subclasses supply delegate() and override
 * only what they change. Each method first calls PatchProxy with its own string key and returns
 * that result, skipping the delegate, whenever it differs from the PatchProxyResult.class
 * sentinel; clear, which returns nothing, skips instead when applyVoid reports true. delegate() is
 * called anew in every method, so the subclass decides which collection receives each call.
 */
package com.kuaishou.android.vader.collections;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class to wrap and forward requests to a {@link Collection} instance.
 */
public abstract class ForwardingCollection<E> extends ForwardingObject implements Collection<E> {
    /**
     * Narrows ForwardingObject's delegate() to Collection so the forwarding methods can call
     * Collection members; subclasses may narrow it further, as ForwardingQueue does to Queue.
     */
    @Override
    public abstract Collection<E> delegate();

    /**
     * The iterator comes straight from the delegate, so its order and removal support are the
     * delegate's, and removing through it bypasses any checks a subclass adds to remove(Object).
     */
    public Iterator<E> iterator() {
        Object result = PatchProxy.apply(this, ForwardingCollection.class, "1");
        if (result != PatchProxyResult.class) {
            return (Iterator) result;
        }
        return delegate().iterator();
    }

    public int size() {
        Object result = PatchProxy.apply(this, ForwardingCollection.class, "2");
        if (result != PatchProxyResult.class) {
            // A patched result is read as a Number and converted with intValue, so any boxed
            // numeric type is accepted.
            return ((Number) result).intValue();
        }
        return delegate().size();
    }

    public boolean removeAll(Collection<?> collection) {
        Object result = PatchProxy.applyOneRefs(collection, this, ForwardingCollection.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().removeAll(collection);
    }

    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, ForwardingCollection.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().isEmpty();
    }

    public boolean contains(Object object) {
        Object result = PatchProxy.applyOneRefs(object, this, ForwardingCollection.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().contains(object);
    }

    /**
     * EvictingQueue overrides add, contains, remove and addAll; these forwarding versions run only
     * for subclasses that do not override them.
     */
    public boolean add(E element) {
        Object result = PatchProxy.applyOneRefs(element, this, ForwardingCollection.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().add(element);
    }

    public boolean remove(Object object) {
        Object result = PatchProxy.applyOneRefs(object, this, ForwardingCollection.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().remove(object);
    }

    public boolean containsAll(Collection<?> collection) {
        Object result = PatchProxy.applyOneRefs(collection, this, ForwardingCollection.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().containsAll(collection);
    }

    public boolean addAll(Collection<? extends E> collection) {
        Object result = PatchProxy.applyOneRefs(collection, this, ForwardingCollection.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().addAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        Object result = PatchProxy.applyOneRefs(collection, this, ForwardingCollection.class, "10");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate().retainAll(collection);
    }

    public void clear() {
        if (PatchProxy.applyVoid(this, ForwardingCollection.class, "11")) {
            return;
        }
        delegate().clear();
    }

    public Object[] toArray() {
        Object result = PatchProxy.apply(this, ForwardingCollection.class, "12");
        if (result != PatchProxyResult.class) {
            return (Object[]) result;
        }
        return delegate().toArray();
    }

    /**
     * The caller's array is passed through, so whether it is filled or a new array is allocated
     * follows the delegate's toArray(T[]) rules.
     */
    public <T> T[] toArray(T[] array) {
        Object result = PatchProxy.applyOneRefs(array, this, ForwardingCollection.class, "13");
        if (result != PatchProxyResult.class) {
            // Unchecked cast of the patched result to the caller's array type.
            return (T[]) result;
        }
        return delegate().toArray(array);
    }
}
