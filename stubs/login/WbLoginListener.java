package login;

import result.WbFaceError;

/** Stand-in for the cloud face SDK's set-up answer: set up, or failed with the SDK's error. */
public interface WbLoginListener {

  void onLoginSuccess();

  void onLoginFailed(WbFaceError error);
}
