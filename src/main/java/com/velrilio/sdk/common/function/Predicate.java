/*
 * Single-argument test whose or, negate and and combinators are abstract, so each implementation
 * must supply them.
 */
package com.velrilio.sdk.common.function;

/**
 * 测试判断接口，输入单个参数后返回判断逻辑。
 *
 * @param <T> 入参类型
 */
public interface Predicate<T> {

    boolean test(T t);

    Predicate<T> or(final Predicate<? super T> predicate);

    Predicate<T> negate();

    Predicate<T> and(final Predicate<? super T> predicate);
}
