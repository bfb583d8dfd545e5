/*
 * Supplies fixed Chinese UI strings for the follow-drama action; getCollectButtonText and
 * getCollectChaseText return the same literal, and each boolean method returns the adding variant
 * when isCollect is true and the removal variant otherwise.
 */
package com.kwai.theater.component.base.utils;

public class CollectChaseTextHelper {
    public static String getCollectButtonText() {
        return "追剧";
    }

    public static String getCollectChaseText() {
        return "追剧";
    }

    public static String getCollectErrorToastText(boolean isCollect) {
        return isCollect ? "追剧失败，请重试" : "取消追剧失败，请重试";
    }

    public static String getCollectToastText(boolean isCollect) {
        return isCollect ? "追剧成功" : "已取消追剧";
    }

    public static String getCollectedButtonText() {
        return "已追剧";
    }

    public static String getConfirmCancelText() {
        return "不再追剧";
    }
}
