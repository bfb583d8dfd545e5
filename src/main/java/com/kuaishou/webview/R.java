package com.kuaishou.webview;

/**
 * 空实现
 */
public final class R {
    private R() {
    }
}
