/*
 * Checks each value passed through an RxJava chain. A value that is not a RequestResponse is
 * ignored. A response whose result code differs from the expected success code makes accept throw
 * an exception built from that response, which fails the stream.
 */
package com.kwai.theater.component.novel.retrofit.consumer;

import com.kwai.theater.framework.network.retrofit.consumer.KwaiException;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class KwaiExceptionConsumer implements Consumer<Object> {
    /**
     * Expected result code. The no-argument constructor keeps 1, and the other constructor
     * replaces it.
     */
    private int successCode = 1;

    public KwaiExceptionConsumer() {
    }

    public KwaiExceptionConsumer(int successCode) {
        this.successCode = successCode;
    }

    @Override
    public void accept(@NonNull Object result) throws Exception {
        if (!(result instanceof RequestResponse)) {
            return;
        }
        RequestResponse response = (RequestResponse) result;

        if (response.getResultCode() != successCode) {
            throw new KwaiException(response);
        }
    }
}
