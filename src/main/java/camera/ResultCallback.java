/*
 * Generic callback through which a single asynchronous result is delivered.
 */
package camera;

/**
 * 异步回调接口
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
