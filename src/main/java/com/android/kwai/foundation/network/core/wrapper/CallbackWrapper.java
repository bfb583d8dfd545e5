/*
 * Pairs a callback of any type with the ThreadType it was registered with. Both values are set
 * once in the constructor and are only read back through getters.
 */
package com.android.kwai.foundation.network.core.wrapper;

import com.android.kwai.foundation.network.ThreadType;

/**
 * 回调对象包装
 */
public class CallbackWrapper<T> {
    private T mCallback;
    private ThreadType mThreadType;

    public CallbackWrapper(T callback, ThreadType threadType) {
        mCallback = callback;
        mThreadType = threadType;
    }

    public T getCallback() {
        return mCallback;
    }

    public ThreadType getThreadType() {
        return mThreadType;
    }
}
