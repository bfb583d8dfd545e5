/*
 * Runs an HttpRequest and reports the outcome through a Callback, with one method for success and
 * one for failure.
 */
package com.selnovel.sdk.api.service;

public interface IHttpService {

    interface Callback {
        void onSuccess(HttpResponse response);
        void onFailure(Exception e);
    }

    void execute(HttpRequest request, Callback callback);
}
