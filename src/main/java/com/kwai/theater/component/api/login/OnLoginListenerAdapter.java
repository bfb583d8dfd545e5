/*
 * Abstract no-op base for LoginManager.OnLoginListener. Subclasses override only the success,
 * failure or logout events they handle.
 */
package com.kwai.theater.component.api.login;

import com.kwai.theater.framework.core.LoginManager;

public abstract class OnLoginListenerAdapter implements LoginManager.OnLoginListener {
  @Override
  public void onLoginSuccess() {}

  @Override
  public void onLoginFailure(String error) {}

  @Override
  public void onLogout() {}
}
