package com.kwai.theater.utility.functions;

/** Takes a T. */
public interface Consumer<T> {
    void accept(T t);
}
