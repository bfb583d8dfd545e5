package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索内容列表每一项的标签分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SearchKeywordTag {

    /**
     * 主演
     */
    String STARRING = "STARRING";
    /**
     * 分类
     */
    String CLASS = "CLASS";
}
