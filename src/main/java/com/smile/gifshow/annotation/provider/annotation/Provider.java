/*
 * Runtime-visible annotation for fields or methods, with an optional string value and a
 * doAdditionalFetch flag that is false by default.
 */
package com.smile.gifshow.annotation.provider.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD,ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Provider {
    String value() default "";
    boolean doAdditionalFetch() default false;
}
