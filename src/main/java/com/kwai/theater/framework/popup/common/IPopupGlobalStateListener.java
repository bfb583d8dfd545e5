package com.kwai.theater.framework.popup.common;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 全局弹窗状态监听接口
 */
@API(level = APIAccessLevel.PUBLIC)
public interface IPopupGlobalStateListener {

    /**
     * 弹窗显示时调用
     */
    void onPopupShow(@NonNull Activity activity, @NonNull Popup popup);

    /**
     * 弹窗消失时调用
     */
    void onPopupDismiss(@NonNull Activity activity, @NonNull Popup popup);

    /**
     * 弹窗被抛弃时调用
     */
    void onPopupDiscard(@NonNull Activity activity, @NonNull Popup popup);
}
