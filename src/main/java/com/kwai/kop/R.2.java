package com.kwai.kop;

public final class R {
  private R() {}
}
