/*
 * Single-constant enum that pairs GLOBAL with its lowercase string, read through the public final
 * value field.
 */
package com.kwai.theater.framework.popup.common.id;

/**
 * Fragment Tag
 */
public enum DIALOG_FT {
    GLOBAL("global");// 公共弹窗

    public final String value;

    @SuppressWarnings("SameParameterValue")
    DIALOG_FT(String value) {
        this.value = value;
    }
}
