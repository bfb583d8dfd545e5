/*
 * An unchecked IllegalStateException subtype for face recognition errors, taking a message with or
 * without a cause.
 */
package com.kwai.middleware.facerecognition;

public class FaceRecognitionCaughtException extends IllegalStateException {

  public FaceRecognitionCaughtException(String message) {
    super(message);
  }

  public FaceRecognitionCaughtException(String message, Throwable cause) {
    super(message, cause);
  }
}
