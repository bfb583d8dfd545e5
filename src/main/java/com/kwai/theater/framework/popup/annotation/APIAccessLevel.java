/*
 * Lists the three levels an API annotation can record; PUBLIC is its default.
 */
package com.kwai.theater.framework.popup.annotation;

public enum APIAccessLevel {
    PUBLIC,
    DEPRECATED,
    HIDDEN
}
