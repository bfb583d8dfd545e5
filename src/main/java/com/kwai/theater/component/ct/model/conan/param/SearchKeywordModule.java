/*
 * Keyword-module strings; the public modifiers add nothing, since annotation fields are implicitly
 * public, and every value but INPUT_BAR also appears in LogModuleSource.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface  SearchKeywordModule{
    public String INPUT_BAR = "INPUT_BAR";
    public String HISTORY = "HISTORY";
    public String SUGGESTION = "SUGGESTION";
    public String TRENDING = "TRENDING";
    public String PRESET_INPUT_BAR = "PRESET_INPUT_BAR";
    public String USER_INPUT_BAR = "USER_INPUT_BAR";
}
