/*
 * Module-source strings; all five values also appear in SearchKeywordModule, which adds INPUT_BAR,
 * so either type yields the same string for these.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogModuleSource {
    String PRESET_INPUT_BAR = "PRESET_INPUT_BAR";
    String USER_INPUT_BAR = "USER_INPUT_BAR";
    String SUGGESTION =  "SUGGESTION";
    String TRENDING =  "TRENDING";
    String HISTORY =  "HISTORY";

}
