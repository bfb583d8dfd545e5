/*
 * Layout ids for the reward module, kept as constants resolved from the module's R class.
 */
package com.kwai.theater.component.reward;

/**
 * 集中管理 reward 模块中的 layoutId 常量
 */
public final class RewardLayouts {

    public static final int rewardH5WebviewLayout = R.layout.ksad_reward_h5_webview;
    public static final int videoPlayerLayout = R.layout.ksad_video_player;
}
