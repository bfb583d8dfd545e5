/*
 * View ids from the reward module's layouts, kept as constants resolved from its R class so other
 * code can look them up.
 */
package com.kwai.theater.component.reward;

/**
 * 集中管理 reward 模块中的 viewId 常量
 */
public final class RewardViewIds {

    public static final int interactionWebViewId = R.id.ksad_interactionWebView;
    public static final int simpleTextViewId = R.id.ksad_simple_textview;
    public static final int videoTkContainerId = R.id.ksad_video_tk_container;
    public static final int videoTkViewId = R.id.ksad_video_tk_view;
}
