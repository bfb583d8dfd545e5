/*
 * RxJava side-effect that throws when a response wrapper's result code differs from the expected
 * success code, which RxJava then routes to onError.
 */
package com.kwai.theater.framework.network.retrofit.consumer;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class KwaiExceptionConsumer implements Consumer<Object> {
  private int successCode;

  public KwaiExceptionConsumer() {
    if (PatchProxy.applyVoid(this, KwaiExceptionConsumer.class, "1")) {
      return;
    }
    this.successCode = 1;
  }

  public KwaiExceptionConsumer(int successCode) {
    if (PatchProxy.applyVoidInt(KwaiExceptionConsumer.class, "2", this, successCode)) {
      return;
    }
    this.successCode = 1;
    this.successCode = successCode;
  }

  public void accept(@NonNull Object response) throws Exception {
    if (PatchProxy.applyVoidOneRefs(response, this, KwaiExceptionConsumer.class, "3")) {
      return;
    }
    // Values that are not response wrappers pass through unchecked.
    if (!(response instanceof RequestResponse)) {
      return;
    }
    RequestResponse requestResponse = (RequestResponse) response;
    // Exact equality: with the default success code 1, both 0 and 2 throw.
    if (requestResponse.getResultCode() != this.successCode) {
      throw new KwaiException(requestResponse);
    }
  }
}
