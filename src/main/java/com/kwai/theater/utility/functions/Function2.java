package com.kwai.theater.utility.functions;

/** Turns a T into an R (a second name of {@link Function}). */
public interface Function2<T, R> {
    R apply(T t);
}
