/*
 * Declares a no-argument call that returns a value of type T.
 */
package com.velbeno.utility.function;

public interface Callable<T> {
    T call();
}
