/*
 * Tags a type or method with an int; SOURCE retention drops it at compilation, so nothing can read
 * it at runtime.
 */
package com.kwai.theater.api.component.krn.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface UseVersion {
  int value();
}
