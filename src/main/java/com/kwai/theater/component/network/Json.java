/*
 * Documented annotation for method parameters, carrying one non-null string value and retained at
 * runtime for reflective reads.
 */
package com.kwai.theater.component.network;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface Json {
    @NonNull
    String value();
}
