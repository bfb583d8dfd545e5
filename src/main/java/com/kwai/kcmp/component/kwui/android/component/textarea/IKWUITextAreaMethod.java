package com.kwai.kcmp.component.kwui.android.component.textarea;

/**
 * desc: KWUITextArea 命令式调用
 */
public interface IKWUITextAreaMethod {

    //获取焦点
    void focus();

    //失去焦点
    void blur();

    //设置光标位置
    void setSelection(int start, int end);
}
