package com.kuaishou.kds.tools;

public final class R {
    private R() {
    }
}
