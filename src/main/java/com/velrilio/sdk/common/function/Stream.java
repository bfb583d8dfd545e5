/*
 * Lazy list pipeline in which each Stream holds a Supplier that rebuilds its whole list when
 * asked. of and ofNullable capture the source list and copy it at evaluation time. filter, map,
 * flatMap and distinct wrap the upstream supplier in a new one, and terminal calls such as toList,
 * count, forEach and getFirst run the full chain. Nothing is cached, so each terminal call
 * re-evaluates from the source and sees later changes to that list.
 */
package com.velrilio.sdk.common.function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 基于列表的简易流式操作，各操作在取值时才执行。
 *
 * @param <T> 入参
 */
public class Stream<T> {

    private Supplier<List<T>> value;

    private Stream(Supplier<List<T>> value) {
        this.value = value;
    }

    private <U> boolean equals(final Stream<U> stream) {
        return Objects.equals(stream.get(), this.get());
    }

    private List<T> get() {
        return this.value.get();
    }

    public static <T> Stream<T> of(List<T> value) {
        // A null source yields an empty list, so allMatch gives true, anyMatch false, count 0 and
        // getFirst null.
        return new Stream<>(() -> {
            if (Objects.nonNull(value)) {
                return new ArrayList<>(value);
            } else {
                return new ArrayList<>();
            }
        });
    }

    public static <T> Stream<T> ofNullable(List<T> value) {
        return new Stream<>(() -> {
            if (Objects.nonNull(value)) {
                return new ArrayList<>(value);
            } else {
                return new ArrayList<>();
            }
        });
    }

    /**
     * Tests every element without stopping early; e.g. [1,-2,3] with x>0 gives true & false &
     * true, which is false.
     */
    public boolean allMatch(final Predicate<T> predicate) {
        boolean result = true;
        for (T t : this.get()) {
            result &= Objects.requireNonNull(predicate).test(t);
        }
        return result;
    }

    /**
     * No short-circuit either, so the predicate runs on each element.
     */
    public boolean anyMatch(final Predicate<T> predicate) {
        boolean result = false;
        for (T t : this.get()) {
            result |= Objects.requireNonNull(predicate).test(t);
        }
        return result;
    }

    public int count() {
        return this.get().size();
    }

    /**
     * HashSet.add returns true only the first time, so the first occurrence is kept: [a,b,a]
     * becomes [a,b].
     */
    public Stream<T> distinct() {
        // Builds a fresh HashSet on each evaluation, so every terminal call sees all distinct
        // elements.
        return new Stream<>(() -> this.filter(new HashSet<>()::add).get());
    }

    /**
     * Keeps the elements for which function returns true, in their original order.
     */
    public Stream<T> filter(final Function<T, Boolean> function) {
        Stream<T> stream = this;
        return new Stream<>(() -> {
            List<T> newList = new ArrayList<>();
            for (T t : stream.get()) {
                if (Objects.requireNonNull(function).apply(t)) {
                    newList.add(t);
                }
            }
            return newList;
        });
    }

    /**
     * Each element's sub-stream is evaluated at once and appended in order, e.g. [1,2] with x ->
     * [x,x] gives [1,1,2,2].
     */
    public <U> Stream<U> flatMap(final Function<T, Stream<U>> function) {
        Stream<T> stream = this;
        return new Stream<>(() -> {
            List<U> newList = new ArrayList<>();
            for (T t : stream.get()) {
                newList.addAll(Objects.requireNonNull(function).apply(t).get());
            }
            return newList;
        });
    }

    public void forEach(final Consumer<T> consumer) {
        for (T t : this.get()) {
            Objects.requireNonNull(consumer).accept(t);
        }
    }

    public T getFirst() {
        List<T> list = this.get();
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.iterator().next();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (T t : this.get()) {
            hash ^= t.hashCode();
        }
        return hash;
    }

    public <U> Stream<U> map(final Function<T, U> function) {
        Stream<T> stream = this;
        return new Stream<>(() -> {
            List<U> newList = new ArrayList<>();
            for (T t : stream.get()) {
                newList.add(Objects.requireNonNull(function).apply(t));
            }
            return newList;
        });
    }

    public List<T> toList() {
        return this.get();
    }

    @Override
    public String toString() {
        return String.format("CStream[%s]", this.get());
    }
}
