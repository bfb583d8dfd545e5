/*
 * Int codes 1 to 7 for where a reward item comes from; TubeRewardInfo.itemSource starts at
 * REWARD_PHOTO's value.
 */
package com.kwai.theater.framework.core.model;

public interface TubeRewardItemSource {
    public static final int REWARD_AGAIN = 4;
    public static final int REWARD_BLOCK_EPISODE = 6;
    public static final int REWARD_BLOCK_HOT = 5;
    public static final int REWARD_CHANGE = 3;
    public static final int REWARD_PANEL = 2;
    public static final int REWARD_PHOTO = 1;
    public static final int REWARD_SIGN_IN = 7;
}
