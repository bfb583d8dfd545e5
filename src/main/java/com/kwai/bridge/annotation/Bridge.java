/*
 * Marks a method as a bridge; the collection processor gathers its value as the bridge name, and
 * RUNTIME retention keeps it readable by reflection.
 */
package com.kwai.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bridge {
    String value();

    String returnKey() default "";

    boolean notifySuccess() default false;

    boolean forceMainThread() default false;
}
