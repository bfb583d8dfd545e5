/*
 * Marker for methods with no values, kept in class files but not visible at runtime.
 */
package com.smile.gifshow.annotation.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface IgnoreIocCheck {
}
