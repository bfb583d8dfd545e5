/*
 * An unchecked exception for invalid request builder states; every message is prefixed with
 * "Invalid kwai request builder: ".
 */
package com.velbeno.image.request;

public class KwaiImageBuilderException extends RuntimeException {
  public KwaiImageBuilderException(String message) {
    super("Invalid kwai request builder: " + message);
  }

  public KwaiImageBuilderException(String message, Throwable cause) {
    super("Invalid kwai request builder: " + message, cause);
  }
}
