package com.velbeno.retrofit.signature;

public final class R {
  private R() { }
}
