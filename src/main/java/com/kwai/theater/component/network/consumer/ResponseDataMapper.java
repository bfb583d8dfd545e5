/*
 * RxJava mapping function that unwraps a NetworkResponse to its payload. When the payload is a
 * NovelLlsidModel, it first copies the response's llsid into it.
 */
package com.kwai.theater.component.network.consumer;

import com.kwai.theater.component.network.NetworkResponse;
import com.kwai.theater.component.novel.model.NovelLlsidModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ResponseDataMapper<T> implements Function<NetworkResponse<T>, T> {
    @Override
    public T apply(@NonNull NetworkResponse<T> networkResponse) throws Exception {
        T data = networkResponse.getData();
        // A null payload fails the instanceof check and is returned as null.
        if (data instanceof NovelLlsidModel) {
            ((NovelLlsidModel) data).setLlsid(networkResponse.getLlsid());
        }
        return data;
    }
}
