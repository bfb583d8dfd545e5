/*
 * Type annotation with a required string value, kept at runtime so reflection can read it from a
 * class.
 */
package com.smile.gifshow.annotation.provider.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Named {
    String value();
}
