package com.kwai.theater.component.base.ad.convert.web.view;

import android.view.View;

/**
 * WebView广告回调接口
 */
public interface AdActionListener {
    /**
     * 关闭广告页
     *
     * @param view 点击的视图
     */
    void onClose(View view);

    /**
     * 返回
     *
     * @param view 点击的视图
     */
    void onBack(View view);
}
