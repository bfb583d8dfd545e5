package com.kwai.theater.utility;

import java.util.Collection;

/** Collection emptiness checks that accept null. */
public class CollectionUtils3 {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
