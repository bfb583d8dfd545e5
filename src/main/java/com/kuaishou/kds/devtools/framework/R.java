package com.kuaishou.kds.devtools.framework;

public final class R {
  private R() {
  }
}
