/*
 * Implements both listener methods with empty bodies, so a subclass can override only the one it
 * needs.
 */
package com.kwai.theater.component.base.favorite;

public class FavoriteRequestListenerAdapter implements FavoriteRequestListener {

  @Override
  public void onSuccess() {

  }

  @Override
  public void onError(int errorCode, String errorMsg) {

  }
}
