/*
 * Abstract RelativeLayout title bar that fixes the operations a concrete bar must offer: placing a
 * button view in a position slot, removing a button, and setting the center title view. How each
 * is laid out is left to subclasses.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.yoda.model.ButtonParams;

public abstract class YodaTitleBar extends RelativeLayout {
    public YodaTitleBar(Context context) {
        super(context);
    }

    public YodaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新titleBar的左右按钮
     *
     * @param id         左右按钮位置ID
     * @param titleView 标题栏按钮View
     */
    public abstract void addTitleButton(ButtonParams.PositionId id, View titleView);

    /**
     * Takes the button view itself rather than its slot id; what removal does is decided by the
     * subclass.
     */
    public abstract void removeTitleButton(View titleView);

    /**
     * 设置中间的标题
     *
     * @param centerView
     */
    public abstract void setPageTitle(View centerView);
}
