/*
 * Source-only field annotation with four string settings, each empty by default, and a removable
 * flag that stays false unless set.
 */
package com.smile.gifshow.annotation.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.SOURCE)
public @interface ObjectPreference {
    String def() default "";
    String key() default "";
    String prefixKey() default "";
    String prefFile() default "";

    boolean removable() default false;
}
