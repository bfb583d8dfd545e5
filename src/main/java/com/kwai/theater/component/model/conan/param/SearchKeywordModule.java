/*
 * Source-only string constants for the module a search keyword came from. It repeats the five
 * values of LogModuleSource and the two of SearchListModule, so constants from either set compare
 * equal to these.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索词所属模块分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SearchKeywordModule {
    String HISTORICAL_SEARCH = "HISTORICAL_SEARCH";
    String GUESS_SEARCH = "GUESS_SEARCH";
    String HOT_PLAY = "HOT_PLAY";
    String HOT_SEARCH = "HOT_SEARCH";
    String SUGGESTION = "SUGGESTION";
    String USER_INPUT_BAR = "USER_INPUT_BAR";
    String PRESET_INPUT_BAR = "PRESET_INPUT_BAR";
    String INPUT_BAR = "INPUT_BAR";
    String HISTORY = "HISTORY";
    String TRENDING = "TRENDING";
}
