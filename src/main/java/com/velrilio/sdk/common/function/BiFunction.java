package com.velrilio.sdk.common.function;

/**
 * Represents a function that accepts two arguments and returns a result.
 *
 * @param <T> first argument.
 * @param <U> second argument.
 * @param <R> function result.
 */
public interface BiFunction<T, U, R> {

    /**
     * Applies this function to given arguments.
     *
     * @param t first argument.
     * @param u second argument.
     * @return function result.
     */
    R apply(final T t, final U u);
}
