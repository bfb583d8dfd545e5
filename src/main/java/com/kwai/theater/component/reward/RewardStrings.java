/*
 * String resource ids used by the reward module, kept as constants resolved from its R class.
 */
package com.kwai.theater.component.reward;

/**
 * 集中管理 reward 模块中的 stringId 常量
 */
public final class RewardStrings {

    public static final int toastPlayComplete = R.string.ksad_toast_play_complete;
    public static final int videoDefaultDescription = R.string.ksad_video_default_description;
}
