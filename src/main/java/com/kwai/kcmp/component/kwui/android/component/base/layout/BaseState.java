package com.kwai.kcmp.component.kwui.android.component.base.layout;

/**
 * 各KWUI布局组件状态的基类
 */
public class BaseState {
}
