/*
 * List that copies the given list into its own ArrayList and serves reads from it; add, set and
 * remove come from AbstractList and throw UnsupportedOperationException.
 */
package com.velrilio.sdk.release;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class SerializableList extends AbstractList<Object> implements RandomAccess, Serializable {
    public final ArrayList<Object> items;

    public SerializableList(List<?> list) {
        items = new ArrayList<>(list);
    }
    
    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    /**
     * During serialization the stream writes an unmodifiable view of items in place of this
     * object, so readers get that list rather than a SerializableList.
     */
    private Object writeReplace() throws ObjectStreamException {
        return Collections.unmodifiableList(items);
    }
}
