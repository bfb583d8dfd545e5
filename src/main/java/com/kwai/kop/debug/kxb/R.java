package com.kwai.kop.debug.kxb;

public final class R {
  private R() {
  }
}
