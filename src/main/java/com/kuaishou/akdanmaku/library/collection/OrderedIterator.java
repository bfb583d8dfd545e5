/*
 * Iterator that also moves backward, via hasPrevious and previous.
 */
package com.kuaishou.akdanmaku.library.collection;

import java.util.Iterator;

public interface OrderedIterator<E> extends Iterator<E> {
    boolean hasPrevious();

    E previous();
}
