package com.tk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exports a native class to the script side under the given name; a global object is created
 * once and shared instead of built per use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TK_EXPORT_CLASS {
    String value() default "";

    boolean globalObject() default false;
}
