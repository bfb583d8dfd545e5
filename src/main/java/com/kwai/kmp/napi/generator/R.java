package com.kwai.kmp.napi.generator;

public final class R {

    private R() {
        // 防止被实列化
    }
}
