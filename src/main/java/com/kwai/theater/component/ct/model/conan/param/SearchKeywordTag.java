/*
 * String tag kinds for search keywords, class or starring. Source retention drops the annotation
 * itself at compile time, while its constants stay usable.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchKeywordTag {
    /**
     * 分类标签
     */
    String CLASS = "CLASS";

    /**
     * 主演标签
     */
    String STARRING = "STARRING";
}
