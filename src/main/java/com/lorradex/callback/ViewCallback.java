package com.lorradex.callback;

import android.view.View;

import com.lorradex.listener.BaseEventListener2;

/**
 * 控件回调接口，扩展了 {@link BaseEventListener2}。
 */
public interface ViewCallback extends BaseEventListener2 {

    /**
     * Called with no arguments; onViewAttached carries the view.
     */
    void onShow();

    /**
     * @param view 相关的控件。
     */
    void onViewAttached(View view);
}
