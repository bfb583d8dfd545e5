package com.kwai.theater.api.core.util;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

/**
 * Runs an action on a value only when there is one.
 */
public class IfNotNull {

    public static <T> void then(@Nullable T value, Consumer<T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
