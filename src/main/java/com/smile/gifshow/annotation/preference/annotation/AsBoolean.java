/*
 * Field marker with no values that exists only in source, so only annotation processing can see
 * it.
 */
package com.smile.gifshow.annotation.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.SOURCE)
public @interface AsBoolean {
}
