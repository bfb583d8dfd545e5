/*
 * Enum with two kinds, popup and bubble, each holding a capitalized string readable through the
 * public final value field.
 */
package com.kwai.theater.framework.popup.common.id;

/**
 * 弹窗类型
 */
public enum DIALOG_TYPE {
    POPUP("Popup"),//弹窗类型
    BUBBLE("Bubble");// 气泡类型

    public final String value;

    @SuppressWarnings("SameParameterValue")
    DIALOG_TYPE(String value) {
        this.value = value;
    }
}
