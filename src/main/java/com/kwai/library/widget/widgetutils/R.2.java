package com.kwai.library.widget.widgetutils;

@SuppressWarnings("unused")
public final class R {
  private R() {}
}
