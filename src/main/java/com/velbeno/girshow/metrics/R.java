package com.velbeno.girshow.metrics;

public final class R {
  private R() {
  }
}
