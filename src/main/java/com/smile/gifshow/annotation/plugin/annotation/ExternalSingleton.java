/*
 * Source-only type annotation that pairs a class with a method name, which defaults to
 * getInstance. Repeating it on one type gathers the copies into ExternalSingletons.
 */
package com.smile.gifshow.annotation.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.SOURCE)
@Repeatable(value = ExternalSingletons.class)
public @interface ExternalSingleton {
    Class forClass();

    String singletonMethod() default "getInstance";
}
