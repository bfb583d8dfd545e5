package com.kwai.library.widget.popup.toast;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

/**
 * toast 拦截器的调用方
 */
@API(level = APIAccessLevel.PUBLIC)
public final class InterceptorChain implements ToastInterceptor.Chain {
    public final List<ToastInterceptor> interceptors;
    public KSToast.Builder builder;
    public int index;
    private int calls;

    public InterceptorChain(@NonNull List<ToastInterceptor> interceptors,
                            @NonNull KSToast.Builder builder) {
        this.interceptors = interceptors;
        this.builder = builder;
    }


    @NonNull
    @Override
    public KSToast.Builder proceed2(@NonNull KSToast.Builder newBuilder) {
        calls++;
        // Past the last interceptor the builder passes through unchanged.
        if (index >= interceptors.size()) {
            return newBuilder;
        }
        // Call next interceptor in the chain
        this.builder = newBuilder;
        // index is advanced before the call, so a nested proceed2 moves to the next interceptor.
        int position = index;
        ToastInterceptor interceptor = interceptors.get(index++);
        int callsBefore = calls;
        KSToast.Builder intercepted = interceptor.intercept(this);
        // Every interceptor must reach the end of the chain through proceed2; skipping it or
        // calling it twice leaves index or the count of nested calls off and throws.
        if (index != interceptors.size()
                || calls - callsBefore != interceptors.size() - position) {
            throw new IllegalStateException("interceptor " + interceptor
                    + " must call proceed() exactly once");
        }
        return intercepted;
    }
}
