/*
 * A plain splash logo page: it inflates a fixed layout at once rather than lazily, does nothing on
 * main start, and newInstance gives it an empty argument bundle.
 */
package com.kwai.theater.component.splash;

import android.os.Bundle;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

public class SplashFragment extends BaseKSFragment {
    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_splash_layout;
    }

    public static SplashFragment newInstance() {
        SplashFragment splashFragment = new SplashFragment();
        splashFragment.setArguments(new Bundle());
        return splashFragment;
    }

    @Override
    public void onMainStart() {
    }
}
