package com.kwai.theater.framework.popup.toast;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public final class RealInterceptorChain implements KSToast.Interceptor.Chain {
	public KSToast.Builder builder;
	public final List<KSToast.Interceptor> interceptors;
	public int index;
	private int calls;

	public RealInterceptorChain(
			@NonNull List<KSToast.Interceptor> interceptors, @NonNull KSToast.Builder builder) {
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
	public KSToast.Builder proceed(@NonNull KSToast.Builder builder) {
		calls++;
		if (index >= interceptors.size()) {
			return builder;
		}

		this.builder = builder;

		int position = index;
		KSToast.Interceptor interceptor = interceptors.get(index++);
		int callsBefore = calls;
		KSToast.Builder intercepted = interceptor.intercept(this);

		// After the nested calls unwind, index must equal the list size. Otherwise some
		// interceptor returned without proceeding. The nested proceed calls must also number
		// exactly one per remaining position, including the final one past the end.
		if (index != interceptors.size()
				|| calls - callsBefore != interceptors.size() - position) {
			throw new IllegalStateException(
					"interceptor " + interceptor + " must call proceed() exactly once");
		}
		return intercepted;
	}
}
