package com.kwai.kcmp.component.kwui.android.component.textarea;

import org.jetbrains.annotations.NotNull;

/**
 * desc: KWUITextArea 事件回调
 */
public interface IKWUITextAreaEventEmitter {
    //获取焦点
    void onFocus();

    //键盘输入
    void onChangeText(@NotNull OnChangeTextEvent event);

    //失去焦点
    void onBlur();

    //键盘提交
    void onSubmit(@NotNull OnSubmitEvent event);

    //键盘按键监听
    void onKeyPress(@NotNull OnKeyPressEvent event);
}
