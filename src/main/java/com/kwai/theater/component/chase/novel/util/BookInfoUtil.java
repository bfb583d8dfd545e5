/*
 * Turns a book's serial status and last update time into a short Chinese label. Status 1 always
 * gives the finished label. Otherwise the time elapsed since the update is bucketed into minutes,
 * hours, days, or 365-day years.
 */
package com.kwai.theater.component.chase.novel.util;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 与书籍相关的一些工具
 */
public final class BookInfoUtil {
    @NotNull
    public static final BookInfoUtil INSTANCE = new BookInfoUtil();

    private BookInfoUtil() {
    }

    /**
     * 获取书籍更新时间描述
     * @param serialStatus 书籍连载状态，1 - 完本
     * @param lastUpdateTime 最后更新时间
     * @return 时间描述
     */
    @JvmStatic
    @NotNull
    public static final String getBookTimeDesc(int serialStatus, long lastUpdateTime) {
        String timeDesc;
        if (serialStatus == 1) {
            timeDesc = "完本";
        } else {
            // Elapsed milliseconds. A future update time makes this negative and falls through to
            // the just-now label.
            long d = System.currentTimeMillis() - lastUpdateTime;
            if (d >= 0) {
                if (d < 60 * 60 * 1000) {
                    long min = d / (60 * 1000);
                    // Under one minute shows the just-now label. For example, 125,000 ms gives 2
                    // minutes.
                    timeDesc = min > 0 ? + min + "分钟前" : "刚刚";
                } else if (d < 24 * 60 * 60 * 1000) {
                    long hour = d / (60 * 60 * 1000);
                    timeDesc = hour + "小时前";
                } else if (d < 365 * 24 * 60 * 60 * 1000L) {
                    long day = d / (24 * 60 * 60 * 1000L);
                    timeDesc = day + "天前";
                } else {
                    long year = d / (365 * 24 * 60 * 60 * 1000L);
                    timeDesc = year + "年前";
                }
            } else {
                timeDesc = "刚刚";
            }
        }

        return timeDesc;
    }

}
