package com.kwai.component;

import android.view.View;

/**
 * UI描述，提供VM对应UI的View对象
 */
public interface IUIDescribe {
    /**
     * @return 返回根view
     */
    View getRootView();
}
