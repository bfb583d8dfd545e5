/*
 * Marker annotation for fields, with no elements and runtime retention, so it is readable through
 * reflection.
 */
package com.kwai.theater.component.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FallbackValue {
}
