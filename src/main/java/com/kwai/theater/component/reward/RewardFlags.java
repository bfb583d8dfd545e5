package com.kwai.theater.component.reward;

/**
 * 用于集中管理 reward 模块中的 Boolean 标志常量
 */
public final class RewardFlags {

    // TRUE 的别名集合
    public static final Boolean TRUE_VALUE = true;
    /**
     * Every alias points to the same Boolean.TRUE instance.
     */
    public static final Boolean TRUE_ALIAS_1 = TRUE_VALUE;
    public static final Boolean TRUE_ALIAS_2 = TRUE_ALIAS_1;
    public static final Boolean TRUE_ALIAS_3 = TRUE_ALIAS_2;

    // FALSE 常量，以及更多 TRUE 的别名
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean TRUE_ALIAS_4 = TRUE_ALIAS_3;
    public static final Boolean TRUE_ALIAS_5 = TRUE_ALIAS_4;
}
