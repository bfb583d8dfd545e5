package com.kwai.middleware.facerecognition.model;

public final class R {
  private R() {
  }
}
