/*
 * Marks the enum constant that EnumTypeAdapter returns for unmatched names; it is kept at runtime
 * so reflection can find it.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FallbackValue {
}
