package com.kwai.kop;

public final class R {

    private R() {
        // 防止被实列化
    }
}
