/*
 * Declares the hook that GsonLifecycleTypeAdapterFactory calls on each non-null object it reads.
 */
package com.kwai.theater.component.network.gson;

/**
 * 反序列化后的回调，实现该接口的class，在反序列化中，会自动执行{@link #afterDeserialize()}
 */
public interface GsonLifecycle {
    void afterDeserialize();
}
