package com.velrilio.sdk.common.function;

/**
 * Interface representing an operation that accepts two input arguments and returns no result.
 *
 * @param <T> The type of the first argument.
 * @param <U> The type of the second argument.
 */
public interface BiConsumer<T, U> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param t first argument.
     * @param u second argument.
     */
    void accept(T t, U u);

}
