package com.kwai.theater.component.base;

import com.kwai.theater.R;

/**
 * The icons of the reward toast (SessionToastTask): the gold coin, and its own coin for the dark
 * theme.
 */
public final class ToastResources {
    public static final int toastIcon = R.drawable.gold_icon;
    public static final int rewardToastIcon = R.drawable.toast_gold_icon_v2;

    private ToastResources() {
    }
}
