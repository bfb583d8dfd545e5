package com.kwai.kds.KdsNetworOptimize;

public final class R {
    private R() {
    }
}
