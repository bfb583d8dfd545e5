/*
 * Wraps a list and forwards every List operation to it unchanged except get, which also records
 * the requested index as the show position of DetailInfo items. Only get stamps positions:
 * iterator, listIterator, subList and toArray read the wrapped list directly. The wrapped list is
 * held rather than copied, so changes through either reference are seen by both.
 */
package com.kwai.theater.component.base.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ShowPositionList<T> implements List<T> {

    public List<T> list;


    public ShowPositionList(@NonNull List<T> list) {
        this.list = list;
    }

    @Override
    public void add(int index, T element) {
        // Inserting shifts later items, and their stored positions stay stale until they are read
        // again through get.
        list.add(index, element);
    }

    @Override
    public boolean add(T t) {
        return list.add(t);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return list.addAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        return list.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public T get(int index) {
        // The position is the index of the latest get; an item read at 3 and, after an insertion,
        // read again at 5 ends up with position 5.
        T item = list.get(index);
        // Null and non-DetailInfo items fail this check and are returned untouched.
        if (item instanceof DetailInfo) {
            ((DetailInfo) item).setShowPosition(index);
        }

        return item;
    }

    @Override
    public int indexOf(@Nullable Object o) {
        return list.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(@Nullable Object o) {
        return list.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public T remove(int index) {
        return list.remove(index);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        return list.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public T set(int index, T element) {
        // The new element is not stamped here; it gets a position on its next get.
        return list.set(index, element);
    }

    @Override
    public int size() {
        return list.size();
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // Returns the wrapped list's own view, so get on it neither stamps positions nor uses
        // outer indexes.
        return list.subList(fromIndex, toIndex);
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] a) {
        return list.toArray(a);
    }
}
