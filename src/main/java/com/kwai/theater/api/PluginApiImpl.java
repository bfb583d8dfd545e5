/*
 * Runtime-retained annotation that tags a type, constructor or method with a class name string,
 * empty by default.
 */
package com.kwai.theater.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginApiImpl {
    String value() default "";
}
