package com.kwai.theater.utility.functions;

/** Told of a click on an item: the item and the view clicked. */
public interface ClickCallback<T, V> {
    void accept(T item, V view);
}
