package com.kwai.theater.component;

/**
 * 项目选择变化的监听器接口。
 * 当列表或选择夹中的项目被选中或取消选中时，实现此接口的类会收到通知。
 */
public interface ItemSelectionListener {

    /**
     * 当项目的选择状态发生变化时调用此方法
     * 实现此方法以响应列表或选择夹中项目的选择或取消选择
     */
    void onItemSelectionChanged();
}
