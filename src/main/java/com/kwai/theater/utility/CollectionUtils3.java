package com.kwai.theater.utility;

import java.util.Collection;

/** Collection emptiness checks that accept null ({@code b} and {@code c} are the short names). */
public class CollectionUtils3 {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean b(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean c(Collection<?> collection) {
        return isNotEmpty(collection);
    }
}
