/*
 * Holds two string constants whose values match their field names; the annotation itself is
 * discarded at compile time.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EnterType {
    String COMPLETE_PLAY = "COMPLETE_PLAY";
    String LEFT_SLIDE = "LEFT_SLIDE"; // 左滑
}
