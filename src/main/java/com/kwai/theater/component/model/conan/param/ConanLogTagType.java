/*
 * String constants naming the tag types used in log entries.
 */
package com.kwai.theater.component.model.conan.param;

/**
 * With no retention given, Java's default CLASS retention applies.
 */
public @interface ConanLogTagType {
    /**
     * 排行榜的新数值
     * HOT_LIST 热播榜
     * LIKE_SCORE 赞一下
     */
    String HOT_LIST = "HOT_LIST";
    String LIKE_SCORE = "LIKE_SCORE";
    String NEW = "NEW";
    String PURCHASE = "PURCHASE";
}
