package com.kwai.kcmp.component.kwui.android.component.base.layout;

/**
 * 各KWUI布局组件节点的基类
 */
public class BaseLayoutNode {
}
