/*
 * Unwraps a RequestResponse into its body for an RxJava mapping step, copying the response's llsid
 * onto bodies that implement IBaseResult.
 */
package com.kwai.theater.component.network.consumer;

import com.kwai.theater.component.network.RequestResponse;
import com.kwai.theater.component.novel.model.IBaseResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ResponseFunction<T> implements Function<RequestResponse<T>, T> {
    @Override
    public T apply(@NonNull RequestResponse<T> response) throws Exception {
        T t = response.getBody();
        // Bodies of any other type, and a null body, are returned unchanged.
        if (t instanceof IBaseResult) {
            ((IBaseResult) t).setLlsid(response.getLlsid());
        }
        return t;
    }
}
