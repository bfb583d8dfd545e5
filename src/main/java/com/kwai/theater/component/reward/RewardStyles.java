package com.kwai.theater.component.reward;

/**
 * 集中管理 reward 模块中的 styleId 常量
 */
public final class RewardStyles {

    /**
     * Style resource id for the interaction web view.
     */
    public static final int interactionWebViewStyle = R.style.k_interactionWebView_style;
}
