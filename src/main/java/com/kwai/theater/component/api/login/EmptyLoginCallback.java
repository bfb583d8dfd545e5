/*
 * A LoginCallback whose success and error handlers both do nothing, for use where a callback is
 * required.
 */
package com.kwai.theater.component.api.login;

public class EmptyLoginCallback implements LoginCallback {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(final int errorCode) {

    }
}
