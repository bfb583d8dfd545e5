/*
 * Three-valued flag where 0 is unknown, 1 false and 2 true, so zero never means false.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KskMinVersionFallbackType {
    int UNKNOWN = 0;
    int FALSE = 1;
    int TRUE = 2;
}
