/*
 * Contract for the splash screen: startup timestamps, splash ad setup and readiness checks,
 * launching the splash activity, and supplying splash fragments. Only the init timestamp has a
 * setter in this interface; the start timestamp can only be read.
 */
package com.kwai.theater.component.api.splash;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.component.api.recslide.SplashPageListener;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;

public interface SplashComponent extends Components {
    long getStartTimeStamp();
    long getInitTimeStamp();
    void setInitTimeStamp(long nowTime);
    void setHasCallShow(boolean hasShow);
    void initAd(Context context);
    void initAdUnion();
    boolean isSplashAdDataReady();
    boolean hasCacheAd();
    void launchSplashActivity(Activity activity);//拉起开屏页
    boolean enableSplashAd();//是否展示开屏广告
    boolean coldLaunchNeedShowSplashAd();//冷启场景，是否需要跳开屏

    public BaseKSFragment getSplashFragment(SplashPageListener listener);

    public BaseKSFragment getSplashLogoFragment();
}
