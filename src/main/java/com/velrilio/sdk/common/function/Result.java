package com.velrilio.sdk.common.function;

/**
 * 结果处理接口
 *
 * @param <T> 成功结果
 * @param <R> 失败结果
 */
public interface Result<T, R> {

    /**
     * <p>
     * 成功回来后的操作
     * </p>
     *
     * @param result 成功参数
     */
    void onSuccess(final T result);

    /**
     * <p>
     * 失败回来后的操作
     * </p>
     *
     * @param error 失败原因
     */
    void onFail(final R error);
}
