/*
 * Type annotation kept in class files but not at runtime, with a forceUse flag and an int mode
 * that defaults to PRIOR_INTERFACE, 1.
 */
package com.smile.gifshow.annotation.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.CLASS)
public @interface Impl {
    public static final int PRIOR_INTERFACE = 1;
    public static final int PRIOR_CLASS = 2;
    public static final int BOTH = 0;

    boolean forceUse() default false;

    int mode() default PRIOR_INTERFACE;
}
