/*
 * Reward style codes 0 to 4 for TubeRewardInfo.rewardStyle, whose default 0 equals DEFAULT.
 */
package com.kwai.theater.framework.core.model;

public @interface TubeRewardStyle {
    int AD_FREE = 2;
    int AD_FREE_EPISODE = 3;
    int DEFAULT = 0;
    int DEFAULT_OTHER = 4;
    int UNLOCK = 1;
}
