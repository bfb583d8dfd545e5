/*
 * Declares an annotation for methods and types that carries one string; CLASS retention keeps it
 * in class files but not at runtime.
 */
package com.kwai.theater.component.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface TargetAppVersion {
    String value();
}
