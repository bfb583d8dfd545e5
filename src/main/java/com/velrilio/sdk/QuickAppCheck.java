package com.velrilio.sdk;

import android.content.Intent;

import com.velrilio.sdk.core.api.IQuickAppCheck;

/**
 * Thin facade that forwards every call to the injected IQuickAppCheck; it adds no checks of its
 * own, so a null impl fails on the first call.
 */
public class QuickAppCheck {


    /**
     * 快应用检测
     */
    private final IQuickAppCheck impl;

    public QuickAppCheck(IQuickAppCheck impl) {
        this.impl = impl;
    }

    /**
     * 添加快应用 scheme
     *
     * @param quickAppScheme 快应用scheme
     */
    public void addQuickAppScheme(String quickAppScheme) {
        impl.addQuickAppScheme(quickAppScheme);
    }

    /**
     * 快应用检测
     *
     * @param intent intent
     * @return 检测结果
     */
    public int isQuickApp(Intent intent) {
        // The int result is passed through unchanged; its meaning is set by the implementation.
        return impl.isQuickApp(intent);
    }

    /**
     * 判定是不是快应用的scheme
     * @param scheme 快应用scheme
     * @return true 符合（是快应用）
     *         false 不符合 （非快应用）
     */
    public boolean isQuickAppScheme(String scheme) {
        return impl.isQuickAppScheme(scheme);
    }

    /**
     * 设置禁用/启用 快应用检测
     *
     * @param enable false 禁用快应用检测
     */
    public void setEnableQuickAppCheck(boolean enable) {
        impl.setEnableQuickAppCheck(enable);
    }
}
