/*
 * Five element-id strings, each value equal to its field name; the annotation is dropped at
 * compile time.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogElementId {
    String DISLIKE= "DISLIKE";
    String REPORT= "REPORT";
    String SET_DANMAKU= "SET_DANMAKU";
    String CLOSE_DANMAKU= "CLOSE_DANMAKU";
    String WATCH_DANMAKU= "WATCH_DANMAKU";
}
