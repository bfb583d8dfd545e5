package com.kwai.theater.framework.popup.common;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Callbacks for a popup's show, hide and dismiss stages. Each one receives the hosting activity
 * and that popup, and both are declared non-null.
 */
@API(level = APIAccessLevel.PUBLIC)
public interface PopupLifecycleListener {

    /**
     * 显示回调
     */
    public void onShow(@NonNull final Activity activity, @NonNull final Popup popup);

    /**
     * 隐藏回调
     */
    public void onHide(@NonNull final Activity activity, @NonNull final Popup popup);

    /**
     * 弹窗销毁
     */
    public void onDismiss(@NonNull final Activity activity, @NonNull final Popup popup);
}
