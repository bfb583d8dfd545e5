/*
 * Task whose execute method reports a result or an exception through consumers.
 */
package com.velrilio.sdk.common.function;

public interface ExecutorFunc<T> {
    void execute(Consumer<T> onResult, Consumer<Exception> onError);
}
