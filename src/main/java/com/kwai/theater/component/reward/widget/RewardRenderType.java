/*
 * Integer codes for how a reward is rendered, with 0 meaning unknown.
 */
package com.kwai.theater.component.reward.widget;

public interface RewardRenderType {
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_TK = 2;
    public static final int TYPE_UNKNOWN = 0;
}
