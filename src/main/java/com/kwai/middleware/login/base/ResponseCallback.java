/*
 * Result sink for delegator calls: onSuccess takes the typed response, onFailed the error.
 */
package com.kwai.middleware.login.base;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailed(Throwable throwable);
}
