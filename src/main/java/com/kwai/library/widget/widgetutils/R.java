package com.kwai.library.widget.widgetutils;

public final class R {
    private R() {
    }
}
