/*
 * Implements both FavoriteCallback methods as no-ops, so a subclass may override either one alone.
 */
package com.kwai.theater.component.base.favorite;

public class FavoriteCallbackAdapter implements FavoriteCallback {
    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess() {

    }
}
