/*
 * Lets a null check be used inline: it throws NullPointerException with the given message on null,
 * and otherwise returns the same reference.
 */
package app.util;

import java.util.Objects;

public final class Preconditions {
    public static <T> T requireNonNull(T value, String message) {
        Objects.requireNonNull(value, message);
        return value;
    }
}
