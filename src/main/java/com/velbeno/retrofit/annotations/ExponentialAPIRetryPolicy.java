/*
 * Method annotation, kept at runtime for reflection, that holds an exponential base (default 2)
 * and an initial delay (default 0).
 */
package com.velbeno.retrofit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExponentialAPIRetryPolicy {
  int exponentialBase() default 2;

  int initDelay() default 0;
}
