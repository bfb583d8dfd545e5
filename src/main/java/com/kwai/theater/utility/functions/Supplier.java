package com.kwai.theater.utility.functions;

/** Gives a T. */
public interface Supplier<T> {
    T get();
}
