package com.kwai.privacy.intercept;

public final class R {

  private R() {
  }

  public static final class array {
    public static final int constellations = 0x7f030000;

    private array() {
    }
  }
}
