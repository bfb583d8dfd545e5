package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索页入口来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SearchPageEnterSource {
    /**
     * 短视频tab
     */
    String THEATER_TUBE = "THEATER_TUBE";
    /**
     * 热播
     */
    String HOT = "HOT";
    /**
     * 未知
     */
    String UNKNOWN = "UNKNOWN";
}
