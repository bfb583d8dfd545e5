/*
 * Source-only field annotation with key, prefix key and file strings, each empty by default, plus
 * a removable flag that defaults to false.
 */
package com.smile.gifshow.annotation.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.SOURCE)
public @interface PrimitivePreference {
    String key() default "";
    String prefixKey() default "";
    String prefFile() default "";

    boolean removable() default false;
}
