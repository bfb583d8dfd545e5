/*
 * Callback passed to getSplashFragment, told when the splash page is dismissed.
 */
package com.kwai.theater.component.api.recslide;

/**
 * 开屏页相关接口的定义
 */
public interface SplashPageListener {
    public void onSplashDismiss();
}
