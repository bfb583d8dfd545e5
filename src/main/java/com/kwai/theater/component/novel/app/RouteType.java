/*
 * Source-only int annotation marking route values, where API (0) is the only value defined.
 */
package com.kwai.theater.component.novel.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RouteType {
    int API = 0;
}
