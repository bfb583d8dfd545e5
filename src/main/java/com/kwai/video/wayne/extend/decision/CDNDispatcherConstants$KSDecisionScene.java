/*
 * Enumerates decision scenes as int constants: three named scenes and a default take 0 to 3.
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionScene {
    /**
     * 热门质量优先
     */
    int SCENE_HOT_QUALITY = 0;

    /**
     * 热门成本优先
     */
    int SCENE_HOT_COST = 1;

    /**
     * 冷门视频
     */
    int SCENE_COLD = 2;

    /**
     * 默认
     */
    int SCENE_DEFAULT = 3;

    /**
     * This is the only negative scene, so it can never clash with a valid scene value.
     */
    int SCENE_INVALID = -1;
}
