/*
 * Runtime-retained parameter annotation with a required non-null string, readable by converter
 * factories, which Retrofit hands each parameter's annotations.
 */
package com.kwai.theater.framework.network.retrofit.base;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Json {
  @NonNull String value();
}
