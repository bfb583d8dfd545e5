package com.kwai.theater.utility.functions;

/** Turns a T into an R. */
public interface Function<T, R> {
    R apply(T t);
}
