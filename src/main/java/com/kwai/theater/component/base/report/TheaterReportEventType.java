/*
 * Lists the string event types accepted by the welfare report calls, such as watching a series,
 * starting the app, logging in, liking and favoriting.
 */
package com.kwai.theater.component.base.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means this annotation only guides static checks on String parameters and is not
 * kept after compilation.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TheaterReportEventType {

    // 观看短剧
    String WATCH_TUBE = "WATCH_TUBE";

    // 进入APP
    String APP_START_UP = "APP_START_UP";

    // 登录APP
    String APP_LOGIN = "APP_LOGIN";

    // 点赞短剧
    String TUBE_LIKE = "TUBE_LIKE";

    // 追剧 收藏
    String TUBE_FAVORITE = "TUBE_FAVORITE";
}
