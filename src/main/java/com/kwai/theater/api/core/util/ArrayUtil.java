package com.kwai.theater.api.core.util;

import java.util.Map;

/**
 * Collection checks for the host side.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean mapIsEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
