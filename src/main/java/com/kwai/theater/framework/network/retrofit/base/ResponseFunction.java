/*
 * RxJava mapping step that unwraps a response wrapper into its body, stamping the llsid onto
 * bodies that accept it and otherwise letting an optional supplier stand in.
 */
package com.kwai.theater.framework.network.retrofit.base;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;
import com.kwai.theater.utility.functions.Supplier;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ResponseFunction<T> implements Function<RequestResponse<T>, T> {

  /**
   * Stays null with the no-argument constructor, in which case the wrapper's body is returned as
   * is.
   */
  private Supplier<T> defaultSupplier;

  public ResponseFunction() {}

  public ResponseFunction(Supplier<T> defaultSupplier) {
    if (PatchProxy.applyVoidOneRefs(defaultSupplier, this, ResponseFunction.class, "1")) {
      return;
    }
    this.defaultSupplier = defaultSupplier;
  }

  public T apply(@NonNull RequestResponse<T> response) throws Exception {
    Object result = PatchProxy.applyOneRefs(response, this, ResponseFunction.class, "2");
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    T data;
    // Bodies implementing IBaseResult keep their own value with the wrapper's llsid copied in; the
    // supplier is never consulted for them.
    if (response.getBody() instanceof IBaseResult) {
      data = response.getBody();
      ((IBaseResult) data).setLlsid(response.getLlsid());
    } else {
      // For any other body a supplier's value replaces it even when the body is non-null; e.g. a
      // String body with a supplier returning a new list yields that list.
      data = defaultSupplier != null ? defaultSupplier.get() : response.getBody();
    }
    return data;
  }
}
