/*
 * Marks fields with an optional string value; the mark is kept at runtime, so reflection can read
 * it and its value.
 */
package com.smile.gifshow.annotation.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Inject {
    String value() default "";
}
