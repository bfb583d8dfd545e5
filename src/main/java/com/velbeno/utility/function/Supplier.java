/*
 * Declares a no-argument supplier that returns a value of type T.
 */
package com.velbeno.utility.function;

public interface Supplier<T> {
    T get();
}
