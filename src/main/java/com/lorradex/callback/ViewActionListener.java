package com.lorradex.callback;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 视图动作监听器接口，继承自 {@link ViewCallback}。
 */
public interface ViewActionListener extends ViewCallback {

    /**
     * 接收新的尺寸。
     *
     * @param width  新的宽度。
     * @param height 新的高度。
     */
    void onSizeChanged(float width, float height);

    /**
     * 接收控件事件。
     *
     * @param view 触发事件的控件，可以为 null。
     */
    void onViewEvent(@Nullable View view, @Nullable String json, int code);
}
