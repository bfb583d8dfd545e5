package com.kwai.theater.component.slide.detail.detail.widget;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义宽度属性类，用于动画中控制View的宽度
 *
 * 主要功能：
 * 1. 获取View当前的宽度值
 * 2. 设置View的宽度（通过修改LayoutParams）
 */
public class WidthProperty extends Property<View, Integer> {
    /**
     * 构造函数
     * 初始化自定义宽度属性
     */
    public WidthProperty() {
        super(Integer.class, "width");
    }

    /**
     * 获取View当前的宽度值
     *
     * @param view 要获取宽度的View
     * @return View当前的宽度值（像素）
     */
    @Override
    public Integer get(View view) {
        // This returns the LayoutParams width, not the measured width, so it may be MATCH_PARENT
        // or WRAP_CONTENT (negative) rather than a pixel size.
        return view.getLayoutParams().width;
    }

    /**
     * 设置View的宽度
     * 通过修改LayoutParams来设置View的宽度
     *
     * @param view 要设置宽度的View
     * @param value 新的宽度值（像素）
     */
    @Override
    public void set(View view, Integer value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = value;
        // Calling setLayoutParams again is what triggers the relayout; only changing the field
        // would not take effect until the next layout.
        view.setLayoutParams(layoutParams);
    }
}
