package com.kwai.theater.framework.popup.toast;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public final class RealInterceptorChain implements ToastInterceptor.Chain {
	public KsToast.ToastBuilder builder;
	public final List<ToastInterceptor> interceptors;
	public int index;

	public RealInterceptorChain(
			@NonNull List<ToastInterceptor> interceptors, @NonNull KsToast.ToastBuilder builder) {
		this.interceptors = interceptors;
		this.builder = builder;
	}

	/**
	 * Each call consumes the next interceptor, so each interceptor is expected to call proceed on
	 * the chain. Once the index passes the end, the builder comes back unchanged, and an empty
	 * list returns the input as is.
	 */
	@NonNull
	@Override
	public KsToast.ToastBuilder proceed(@NonNull KsToast.ToastBuilder builder) {
		if (index >= interceptors.size()) {
			return builder;
		}

		this.builder = builder;

		ToastInterceptor interceptor = interceptors.get(index++);
		KsToast.ToastBuilder intercepted = interceptor.intercept(this);

		// After the nested calls unwind, index must equal the list size. Otherwise some
		// interceptor returned without proceeding.
		if (index != interceptors.size()) {
			throw new IllegalStateException(
					"interceptor " + interceptor + " must call proceed() exactly once");
		}
		return intercepted;
	}
}
