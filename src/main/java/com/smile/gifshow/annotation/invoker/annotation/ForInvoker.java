/*
 * Marks methods with a required string id; the mark is kept at runtime, so reflection can find the
 * method and read that id.
 */
package com.smile.gifshow.annotation.invoker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ForInvoker {
    String methodId();
}
